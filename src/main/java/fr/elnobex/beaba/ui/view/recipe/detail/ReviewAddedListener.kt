/*
 * After a review is added, appends recipeViewModel.latestReview to the activity's reviewsAdapter
 * when both exist.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.ui.view.comment.CommentsFragment

class ReviewAddedListener(private val activity: RecipeDetailActivity) : CommentsFragment.OnReviewAddedListener {
    override fun onReviewAdded() {
        activity.recipeViewModel.latestReview?.let {
            activity.reviewsAdapter?.appendReview(it)
        }
    }
}
