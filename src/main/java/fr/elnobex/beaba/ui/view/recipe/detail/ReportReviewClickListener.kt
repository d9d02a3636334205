package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View

import fr.elnobex.beaba.data.model.RecipeReview

/** 
 * [View.OnClickListener] for reporting a review
 */
class ReportReviewClickListener(
    private val activity: RecipeDetailActivity,
    private val review: RecipeReview
) : (View) -> Unit by { activity.callReportReviewAPI(review.id) }
