/*
 * After a successful update, shows a toast, sets result code 101 for the caller and closes the
 * screen.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.extension.makeToast

class UpdateRecipeSuccessCallback(
    private val activity: RecipeDetailActivity
) : (Unit) -> Unit by {
    activity.makeToast(R.string.menu_update_recipe_success)
    activity.setResult(101)
    activity.finish()
}
