/*
 * Shows an error's message to the user; errors without a message show nothing.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.ui.extension.showMessage

class IngredientErrorHandler(private val activity: RecipeDetailActivity) :
    (Throwable) -> Unit by { error -> error.message?.let { activity.showMessage(it) } }
