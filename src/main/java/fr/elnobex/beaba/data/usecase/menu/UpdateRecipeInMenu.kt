/*
 * Replaces one recipe in a menu with another, waits for that update to finish, and only then
 * reloads the child's weekly menu. The days come back sorted by date, so the reload reflects the
 * change.
 */
package fr.elnobex.beaba.data.usecase.menu

import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.repository.MenuRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers
import java.text.SimpleDateFormat
import java.util.Locale

class UpdateRecipeInMenu(
    private val menuRepository: MenuRepository,
    private val mealRecipeId: Int,
    private val newRecipeId: Int,
    private val childID: Int,
    private val isSmart: Boolean
) : UseCase<List<DailyMenu>>(Dispatchers.IO, Dispatchers.Main) {

    val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override suspend fun executeOnBackground(): List<DailyMenu> {
        val deferredWeeklyMenu = makeJobAsync {
            menuRepository.updateRecipeInMenu(mealRecipeId, newRecipeId)
        }
        deferredWeeklyMenu.await()
        val deferredNewWeeklyMenu = menuRepository.getWeeklyMenu(childID, isSmart = isSmart)
        // Sorting parses each day's date with the yyyy-MM-dd pattern, and a date string that fails
        // to parse throws.
        return deferredNewWeeklyMenu.sortedBy { dateFormatter.parse(it.date) }
    }
}
