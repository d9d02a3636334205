/*
 * Turns a tapped menu into a coroutine on the main dispatcher that runs MenuClickCoroutine with
 * the fragment and that menu.
 */
package fr.elnobex.beaba.ui.view.home.menu

import fr.elnobex.beaba.data.model.DailyMenu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MenuClickLauncher(
    private val fragment: MenusFragment
) : Function1<DailyMenu, Unit> {

    override fun invoke(menu: DailyMenu) {
        CoroutineScope(Dispatchers.Main).launch(
            block = MenuClickCoroutine(fragment, menu)
        )
    }
}
