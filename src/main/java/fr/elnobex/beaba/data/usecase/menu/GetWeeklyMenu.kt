/*
 * Fetches one child's weekly menu from MenuRepository, starting at startDate, which defaults to
 * the time of construction. The result is typed Any?, so callers must cast it themselves.
 */
package fr.elnobex.beaba.data.usecase.menu

import fr.elnobex.beaba.data.repository.MenuRepository
import fr.elnobex.beaba.data.usecase.UseCase
import java.util.Date
import kotlinx.coroutines.Dispatchers

class GetWeeklyMenu @JvmOverloads constructor(
    private val menuRepository: MenuRepository,
    private val childID: Int,
    private val startDate: Date = Date(), private val isSmart:Boolean) : UseCase<Any?>(
    Dispatchers.IO,
    Dispatchers.Main) {
    override suspend fun executeOnBackground() = menuRepository.getWeeklyMenu(childID, startDate,isSmart)


}
