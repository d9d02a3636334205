/*
 * Click handler that asks the view model to publish the activity's recipe, passing progress,
 * success and error callbacks bound to that same activity.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View

internal class PublishClickListener(private val activity: RecipeDetailActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        activity.recipeViewModel.publishRecipe(
            activity.recipeID,
            PublishProgressCallback(activity),
            PublishSuccessCallback(activity),
            PublishErrorCallback(activity)
        )
    }
}
