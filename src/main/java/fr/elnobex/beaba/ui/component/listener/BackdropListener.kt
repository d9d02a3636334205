/*
 * Toggles a backdrop sheet between shown and hidden on each menu item or view click by sliding it
 * along Y. Both click paths run animateBackdrop, which stops the previous animation, flips
 * backdropShown, reports the new state to the optional callback, then animates translationY.
 * backdropShown is the only mutable state, and it starts from the constructor value.
 */
package fr.elnobex.beaba.ui.component.listener

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MenuItem
import android.view.View
import android.view.animation.Interpolator
import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.extension.getCompatSize

/**
 * This animates the backdrop card's reveal.
 */
class BackdropListener : View.OnClickListener, MenuItem.OnMenuItemClickListener {

    /**
     * Reused across clicks so that each toggle can clear and stop what the previous one queued.
     */
    private val animatorSet = AnimatorSet()
    private val interpolator: Interpolator?
    private val sheet: View
    private var backdropShown: Boolean = false
    private val onMenuUpdate: ((Boolean) -> Unit)?

    /**
     * Animates the backdrop card's reveal via a menu item.
     *
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        animateBackdrop()
        return true
    }

    /**
     * Animates the backdrop card's reveal via the toggle button.
     *
     */
    override fun onClick(view: View) {
        animateBackdrop()
    }

    /**
     * Passing false as backdropShown means the first click reveals the sheet, because the flag is
     * flipped before the target is picked.
     */
    constructor(
        interpolator: Interpolator?,
        sheet: View,
        backdropShown: Boolean,
        onMenuUpdate: ((Boolean) -> Unit)?
    ) {
        this.interpolator = interpolator
        this.sheet = sheet
        this.backdropShown = backdropShown
        this.onMenuUpdate = onMenuUpdate
    }

    /**
     * Leaves the interpolator and the menu callback null.
     */
    constructor(sheet: View, backdropShown: Boolean) {
        this.interpolator = null
        this.sheet = sheet
        this.backdropShown = backdropShown
        this.onMenuUpdate = null
    }

    constructor(interpolator: Interpolator?, sheet: View, backdropShown: Boolean) {
        this.interpolator = interpolator
        this.sheet = sheet
        this.backdropShown = backdropShown
        this.onMenuUpdate = null
    }

    private fun animateBackdrop() {
        animatorSet.removeAllListeners()
        animatorSet.end()
        animatorSet.cancel()

        backdropShown = !backdropShown

        // Receives the state as it stands after this toggle.
        onMenuUpdate?.invoke(backdropShown)

        val context = sheet.context
        // Example: a 2000 px screen and a 400 px reveal size give a target translationY of 1600
        // when shown and 0 when hidden.
        val height = context.resources.displayMetrics.heightPixels
        val translateY = (height
                - context.getCompatSize(R.dimen.shr_product_grid_reveal_height))
        // The target depends only on backdropShown, which is toggled on every call.
        val animator = ObjectAnimator.ofFloat(
            sheet,
            "translationY",
            (if (backdropShown) translateY.toFloat() else 0f)
        )
        animator.duration = 200
        // With no interpolator given, the animator keeps its default timing.
        if (interpolator != null) {
            animator.interpolator = interpolator
        }
        animatorSet.play(animator)
        animator.start()
    }
}
