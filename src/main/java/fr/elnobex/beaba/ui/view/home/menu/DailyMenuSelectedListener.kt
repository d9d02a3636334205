/*
 * When a daily menu is chosen, sets it on the fragment's adapter and redraws; nothing happens if
 * the adapter is null.
 */
package fr.elnobex.beaba.ui.view.home.menu

import fr.elnobex.beaba.data.model.DailyMenu

internal class DailyMenuSelectedListener(private val fragment: MenusFragment) : (DailyMenu) -> Unit {

    override fun invoke(dailyMenu: DailyMenu) {
        fragment.menuAdapter?.dailyMenu = dailyMenu
        fragment.menuAdapter?.notifyDataSetChanged()
    }
}
