/*
 * Loads one recipe's overview by id; the child id, quantity and portion count are optional and
 * passed straight through, nulls included, so how they shape the result is up to the repository.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class GetRecipe(
    val repository: RecipeRepository,
    private val recipeId: Int,
    private val childId: Int?,
    private val quantity: Float?,
    private val numberPortion: Int?
) : UseCase<Recipe>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): Recipe {
        return repository.getRecipeOverview(recipeId, childId, quantity, numberPortion)
    }
}
