/*
 * Once daily menus load, builds the fragment's menu list from the one at the day selector's
 * current position, which must be a valid index.
 */
package fr.elnobex.beaba.ui.view.home.menu

import fr.elnobex.beaba.data.model.DailyMenu

private class DailyMenusLoadedHandler(private val fragment: MenusFragment) : (List<DailyMenu>) -> Unit {

    override fun invoke(dailyMenus: List<DailyMenu>) {
        fragment.initMenuRecyclerView(dailyMenus[fragment.binding.dayOfWeekLayout.currentPosition])
    }
}
