package fr.elnobex.beaba.ui.view.home.menu

import fr.elnobex.beaba.data.model.DailyMenu
import kotlinx.coroutines.CoroutineScope

/**
 * A class that is a suspend (CoroutineScope) -> Unit, so it can be passed as a coroutine block
 * bound to one menu.
 */
internal class MenuClickCoroutine(
    private val fragment: MenusFragment,
    private val menu: DailyMenu
) : suspend (CoroutineScope) -> Unit {

    /**
     * Shows the clicked day's menu in the fragment's list, as the day-of-week click does.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope isn't used; the list is set up directly in the fragment.
        fragment.initMenuRecyclerView(menu)
    }
}
