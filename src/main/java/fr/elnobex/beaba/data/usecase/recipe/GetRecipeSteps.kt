/*
 * Fetches the steps of one recipe by id from the recipe repository and returns the list as given,
 * without sorting or filtering it here.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.model.RecipeStep
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class GetRecipeSteps(
    private val repository: RecipeRepository,
    private val recipeID: Int
) : UseCase<List<RecipeStep>>(
    Dispatchers.IO, Dispatchers.Main
) {

    /**
     * Returns the steps for one recipe.
     */
    override suspend fun executeOnBackground(): List<RecipeStep> {
        return repository.getRecipeSteps(recipeID)
    }
}
