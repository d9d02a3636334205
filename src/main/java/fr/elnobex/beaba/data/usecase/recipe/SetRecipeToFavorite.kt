/*
 * Marks or unmarks the recipe with recipeID as a favourite through the repository, and returns the
 * repository's Boolean result unchanged.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

class SetRecipeToFavorite(
        private val repository: RecipeRepository,
        private val recipeID: Int,
        private val isFavorite: Boolean
) : UseCase<Boolean>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): Boolean {
        return repository.setRecipeToFavorite(recipeID, isFavorite)
    }
}
