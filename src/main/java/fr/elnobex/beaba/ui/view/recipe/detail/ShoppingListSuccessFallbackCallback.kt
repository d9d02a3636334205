/*
 * Does the same as ShoppingListSuccessCallback: the item list is ignored and
 * showOrHideShoppingListSuccess(true) is called on the activity.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.data.model.ShoppingListItem

internal class ShoppingListSuccessFallbackCallback(private val activity: RecipeDetailActivity) : (List<ShoppingListItem>) -> Unit {
    override fun invoke(p1: List<ShoppingListItem>) {
        activity.showOrHideShoppingListSuccess(true)
    }
}
