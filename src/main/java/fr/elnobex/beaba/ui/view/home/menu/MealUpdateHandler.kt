/*
 * Given a refreshed daily menu, finds the meal whose type matches the stored meal type and hands
 * it to the adapter to update that meal's data.
 */
package fr.elnobex.beaba.ui.view.home.menu

import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.model.MealType

private class MealUpdateHandler(private val fragment: MenusFragment,
                                private val mealType: MealType) : (DailyMenu) -> Unit {

    override fun invoke(dailyMenu: DailyMenu) {
        // The lookup and its IllegalArgumentException only run when the adapter is non-null,
        // because a safe call skips evaluating its argument.
        fragment.menuAdapter?.updateDataForMeal(
                dailyMenu.meals.firstOrNull { it.type == mealType }
                        ?: throw IllegalArgumentException("Must be the same mealType"))
    }
}
