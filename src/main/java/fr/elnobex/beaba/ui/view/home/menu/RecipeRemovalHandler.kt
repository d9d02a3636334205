/*
 * Reacts to a daily menu update by asking the fragment's adapter, if there is one, to remove the
 * recipe given at construction.
 */
package fr.elnobex.beaba.ui.view.home.menu

import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.model.Recipe

private class RecipeRemovalHandler(private val fragment: MenusFragment,
                                   private val recipe: Recipe) : (DailyMenu) -> Unit {

    override fun invoke(dailyMenu: DailyMenu) {
        fragment.menuAdapter?.removeRecipeFromDailyMenu(recipe)
    }
}
