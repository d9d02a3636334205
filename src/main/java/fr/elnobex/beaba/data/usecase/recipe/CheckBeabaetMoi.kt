/*
 * Asks the recipe repository to run its check for one recipe id and returns that Boolean
 * unchanged; IO and Main are the two dispatchers handed to UseCase.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class CheckBeabaetMoi(
    private val repository: RecipeRepository,
    private val recipeID: Int,
) : UseCase<Boolean>(
    Dispatchers.IO, Dispatchers.Main
) {
    override suspend fun executeOnBackground(): Boolean {
        return repository.checkBeabaetMoi(recipeID)
    }
}
