/*
 * Builds a new DailyMenu for one child through MenuRepository.generateNewMenu, then suspends for
 * half a second before returning it.
 */
package fr.elnobex.beaba.data.usecase.menu

import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.model.MealType
import fr.elnobex.beaba.data.repository.MenuRepository
import fr.elnobex.beaba.data.usecase.UseCase
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class GenerateNewDailyMenu @JvmOverloads constructor(
    private val menuRepository: MenuRepository,
    private val childID: Int,
    private val date: Date = Date(),
    private val mealTypes: Array<MealType> = MealType.values, private val isSmart:Boolean) : UseCase<DailyMenu>(
    Dispatchers.IO,
    Dispatchers.Main
) {
    override suspend fun executeOnBackground(): DailyMenu {
        // delay(500) suspends for 500 milliseconds without blocking the IO thread.
        return menuRepository.generateNewMenu(childID, date, mealTypes, isSmart).also {
            // Short pause before handing the menu back
            delay(500)
        }
    }
}
