/*
 * Gives fragments helpers for the soft keyboard, toasts, the app instance, opening a recipe detail
 * screen and button ripples. Most of them go through the fragment's activity. Before attach, they
 * either do nothing or throw where a non-null cast or requireContext is used. moveToRecipeDetail
 * packs recipe fields into intent extras and starts RecipeDetailActivity for a result, optionally
 * with a shared image transition.
 */
package fr.elnobex.beaba.ui.extension

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.ui.view.profile.adapter.SettingsActionItem
import fr.elnobex.beaba.ui.view.recipe.detail.RecipeDetailActivity

fun Fragment.showKeyboard() {
    // The nullable cast lets a detached fragment do nothing. When nothing has focus, a new
    // unattached View is passed instead.
    val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(activity?.currentFocus ?: View(activity), InputMethodManager.SHOW_FORCED)
}

fun Fragment.hideKeyboard() {
    // Unlike in showKeyboard, this cast is non-null, so it throws when activity is null.
    val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow((activity?.currentFocus
            ?: View(activity)).windowToken, 0)
}

fun Fragment.showMessage(message: String) = activity?.let {
    Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
}

/**
 * Before attach, activity is null and this cast throws.
 */
fun Fragment.getApplicationContext() = activity?.applicationContext as Beaba

fun Fragment.moveToRecipeDetail(recipe: Recipe, view: View, childID: Int?, viewType: String, mealRecipeId: Int?, withAnimation: Boolean = true) {
    val currentActivity = activity
    // Options are null when there is no activity or withAnimation is false, so the detail screen
    // opens without the shared image transition.
    val activityOptions = if (currentActivity == null || !withAnimation) null else ActivityOptionsCompat.makeSceneTransitionAnimation(currentActivity, view, "recipe ImageTransition").toBundle()

    Intent(requireContext(), RecipeDetailActivity::class.java).let {
        println("is Beaba et moi avant lancement${recipe.isBeabaRecipe}")
        // child_id is added only when present.
        if (childID != null) it.putExtra("child_id", childID)
        it.putExtra("recipe_id", recipe.recipeID)
        it.putExtra("recipe_name", recipe.name)
        it.putExtra("recipe_thumb_image", recipe.thumbnailImage)
        // Sends the smallest age of the range as text: range 6..12 gives "6", a null ageRange
        // gives "-", and an empty range gives "null".
        it.putExtra("recipe_age_range", if (recipe.ageRange != null) recipe.ageRange?.range?.minOrNull().toString() else "-")
        it.putExtra("recipe_score", recipe.score)
        it.putExtra("recipe_favorite", recipe.isFavorite)
        it.putExtra("isBeabaetMoi", recipe.isBeabaRecipe)
        it.putExtra("recipe_status", recipe.status)
        it.putExtra("isSmart", recipe.isSmart)
        it.putExtra("recipe_view_type", viewType)
        it.putExtra("key_meal_recipe_id", mealRecipeId)
        // Request code 100 is what this fragment's result handling must match.
        startActivityForResult(it, 100, activityOptions)
    }
}

fun Fragment.rippleDrawableWithAction(appCompatButton: AppCompatButton, action: SettingsActionItem, callback: (SettingsActionItem, View) -> Unit) {
    // The ripple is greenish teal with no content layer and a rectangular mask, and it replaces
    // any previous background.
    appCompatButton.background = RippleDrawable(ColorStateList.valueOf(appCompatButton.getCompatColor(R.color.greenish_teal)), null, ShapeDrawable(RectShape()))
    // The clicked view is passed along with the action, so one callback can serve several buttons.
    appCompatButton.setOnClickListener {
        callback(action, it)
    }
}
