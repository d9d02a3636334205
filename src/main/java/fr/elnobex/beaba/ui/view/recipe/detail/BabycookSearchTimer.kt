/*
 * Counts down 20 seconds in one-second ticks, redraws the search button's loading text on each
 * tick, and tells smartBabycookViewModel that searching has stopped when the time runs out.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import android.os.CountDownTimer
import fr.elnobex.beaba.R

class BabycookSearchTimer(private val activity: RecipeDetailActivity) :
    CountDownTimer(20000, 1000) {
    /**
     * Starts at 1, so the first tick shows two dots and later ticks go 3, 1, 2 and so on.
     */
    var dot = 1

    override fun onFinish() {
        activity.smartBabycookViewModel.submitIsSearching(false)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Cycles the trailing dots from one to three, padding with spaces to keep the width
        dot = if (dot == 3) {
            1
        } else {
            ++dot
        }
        with(activity.bindingHolder.buttonBabycookSelectorSearch) {
            text =
                context.getString(R.string.babycook_search_loading,
                    ".".repeat(dot),
                    " ".repeat(3 - dot)
                )
        }
    }
}
