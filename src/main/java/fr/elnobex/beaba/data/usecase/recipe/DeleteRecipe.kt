/*
 * Deletes a recipe by id through RecipeRepository and returns the repository's Boolean unchanged;
 * DeleteRecipeCreated does the same through RecipeCreationRepository instead.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class DeleteRecipe(
    private val repository: RecipeRepository,
    private val recipeID: Int,
) : UseCase<Boolean>(
    Dispatchers.IO, Dispatchers.Main
) {
    override suspend fun executeOnBackground(): Boolean {
        return repository.deleteRecipe(recipeID)
    }
}
