package fr.elnobex.beaba.ui.view.recipe.detail

/** Dismiss the [BottomSheetDialog] */
class DismissBottomSheetAction(
    private val activity: RecipeDetailActivity
) : () -> Unit by { activity.bottomSheetDialog?.dismiss() }
