package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View

/** [View.OnClickListener] for dismissing the [BottomSheetDialog] */
class DismissBottomSheetClickListener3(
    private val activity: RecipeDetailActivity
) : (View) -> Unit by { activity.bottomSheetDialog?.dismiss() }
