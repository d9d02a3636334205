/*
 * Puts a given daily menu into the fragment's adapter, redraws it and hides the progress bar; with
 * no adapter, only the bar is hidden.
 */
package fr.elnobex.beaba.ui.view.home.menu

import fr.elnobex.beaba.data.model.DailyMenu

private class DailyMenuRefresher(private val fragment: MenusFragment,
                                 private val dailyMenu: DailyMenu) {

    fun refresh() {
        fragment.menuAdapter?.dailyMenu = dailyMenu
        fragment.menuAdapter?.notifyDataSetChanged()
        fragment.showProgressBar(false)
    }
}
