/*
 * Shows a failure's message on the activity; a Throwable whose message is null shows nothing.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.ui.extension.showMessage

internal class IngredientErrorCallback(private val activity: RecipeDetailActivity) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.message?.let { message ->
            activity.showMessage(message)
        }
    }
}
