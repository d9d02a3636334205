/*
 * Passes the recipe returned by a successful publish to the activity's handleRecipeData.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.data.model.Recipe

internal class PublishSuccessCallback(private val activity: RecipeDetailActivity) : (Recipe) -> Unit {
    override fun invoke(p1: Recipe) {
        activity.handleRecipeData(p1)
    }
}
