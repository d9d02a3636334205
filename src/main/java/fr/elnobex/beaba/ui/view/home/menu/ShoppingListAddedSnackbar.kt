/*
 * After items are added to the shopping list, shows a long snackbar whose message names the recipe
 * given at construction.
 */
package fr.elnobex.beaba.ui.view.home.menu

import com.google.android.material.snackbar.Snackbar
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.model.ShoppingListItem

internal class ShoppingListAddedSnackbar(private val fragment: MenusFragment,
                                         private val recipe: Recipe) : (List<ShoppingListItem>) -> Unit {

    override fun invoke(shoppingListItems: List<ShoppingListItem>) {
        // A fragment's view is null outside its view lifecycle, such as after onDestroyView, so
        // the snackbar is then skipped without error.
        fragment.view?.also {
            Snackbar.make(it, fragment.getString(R.string.menu_menu_add_recipe_to_shopping_list_success, recipe.name),
                          Snackbar.LENGTH_LONG).show()
        }
    }
}
