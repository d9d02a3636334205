package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View

/** Sets the [ProgressBar] visibility on the passed loading flag */
class ProgressBarVisibilityCallback(
    private val activity: RecipeDetailActivity
) : (Boolean) -> Unit by { visible ->
    activity.binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
}
