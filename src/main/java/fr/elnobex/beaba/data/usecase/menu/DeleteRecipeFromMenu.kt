/*
 * Deletes one meal recipe from a menu by id and turns a false repository answer into an exception,
 * so a returned value is always true.
 */
package fr.elnobex.beaba.data.usecase.menu

import fr.elnobex.beaba.data.repository.MenuRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class DeleteRecipeFromMenu(private val menuRepository: MenuRepository,
                           private val mealRecipeId: Int?) : UseCase<Boolean>(
    Dispatchers.IO,
    Dispatchers.Main) {
    override suspend fun executeOnBackground(): Boolean {
        // A null id throws IllegalArgumentException before the repository is ever called.
        val result = menuRepository.deleteRecipeFromMenu(
            mealRecipeId ?: throw IllegalArgumentException("menu_recipe-id must not be null")
        )
        // check throws IllegalStateException with this message when the repository reports false.
        check(
            result
        ) { "Can not delete this recipe" }
        return result
    }
}
