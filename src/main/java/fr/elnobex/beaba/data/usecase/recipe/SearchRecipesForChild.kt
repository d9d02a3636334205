/*
 * Searches recipes matching query for one child, filtering by that child's diet and allergies as
 * loaded from the child repository. An optional 200 ms wait, followed by a disposal check, lets a
 * search disposed during that wait stop before touching either repository.
 */
package fr.elnobex.beaba.data.usecase.recipe

import androidx.core.os.bundleOf

import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class SearchRecipesForChild(
    private val recipeRepository: RecipeRepository,
    private val childRepository: ChildRepository,
    private val childID: Int,
    /** Type of meal */
    private val mealTypeID: Int,
    /** name of the recipe searched for */
    var query: String,
    var needDelay: Boolean = false,
    private val isSmart: Boolean
) : UseCase<List<Recipe>>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): List<Recipe> {
        if (needDelay) {
            delay(200)
        }

        if (isDisposed) {
            throw CancellationException("Abort Search")
        }

        val (child, allergy) = childRepository.getChildWithItsAllergiesById(childID)

        // Allergy ids are joined with semicolons, so ids 2 and 5 give "2;5". The cast expects
        // every allergy to carry a RealID.
        val args = bundleOf(
            "diets" to if (child.diet.dietId.id > 0) {
                child.diet.dietId.id.toString()
            } else {
                ""
            },
            "allergenics" to allergy.joinToString(";") { allergy ->
                (allergy.allergyID as RemoteID.RealID).id.toString()
            },
            "isSmart" to isSmart
        )

        // Only name and args are passed, so the other search parameters take their defaults, and
        // only the result list is kept.
        return recipeRepository.searchRecipe(
            name = query,
            args = args
        ).result
    }
}
