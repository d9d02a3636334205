/*
 * Shows the activity's progress bar while the flag is true and sets it to GONE otherwise.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View

internal class PublishProgressCallback(private val activity: RecipeDetailActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.binding.progressBar.visibility = if (p1) View.VISIBLE else View.GONE
    }
}
