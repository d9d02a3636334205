/*
 * Fetches one child's weekly menus, sorts them by date with GetChildMenuComparator, and returns
 * them after a 500 ms pause. The comparator reads this object's dateFormatter, which is why that
 * field is internal.
 */
package fr.elnobex.beaba.data.usecase.menu

import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.repository.MenuRepository
import fr.elnobex.beaba.data.usecase.UseCase
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class GetChildMenu(
    private val menuRepository: MenuRepository,
    private val childID: Int,
    private val isSmart:Boolean
) : UseCase<List<DailyMenu>>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * Parses day strings in yyyy-MM-dd form using the device's default locale.
     */
    internal val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override suspend fun executeOnBackground(): List<DailyMenu> {
        // No start date is passed here, so the repository's own default for that parameter
        // applies.
        return menuRepository.getWeeklyMenu(childID, isSmart = isSmart)
            .sortedWith(GetChildMenuComparator(this))
            .also {
                // Short pause before handing the menus back
                delay(500)
            }
    }



}
