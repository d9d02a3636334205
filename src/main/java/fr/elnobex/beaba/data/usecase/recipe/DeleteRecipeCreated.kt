/*
 * Deletes a recipe by id through RecipeCreationRepository rather than RecipeRepository, and
 * returns that repository's Boolean result as it is.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.repository.RecipeCreationRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class DeleteRecipeCreated(
    private val repository: RecipeCreationRepository,
    private val recipeID: Int,
) : UseCase<Boolean>(
    Dispatchers.IO, Dispatchers.Main
) {
    override suspend fun executeOnBackground(): Boolean {
        return repository.deleteRecipe(recipeID)
    }
}
