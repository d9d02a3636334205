/*
 * Sets or clears the BeabaetMoi flag of the recipe with recipeID through the repository, and
 * returns the Boolean the repository reports.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

class SetBeabaetMoi(
        private val repository: RecipeRepository,
        private val recipeID: Int,
        private val isBeabaetMoi: Boolean
) : UseCase<Boolean>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): Boolean {
        return repository.setBeabaetMoi(recipeID, isBeabaetMoi)
    }
}
