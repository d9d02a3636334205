/*
 * Starts the given rotation animation on the view while spinning is true and clears any animation
 * on it when false.
 */
package fr.elnobex.beaba.ui.view.home.menu

import android.view.View
import android.view.animation.Animation

private class RotateAnimationToggle(private val view: View,
                                    private val rotate: Animation) : (Boolean) -> Unit {

    override fun invoke(spinning: Boolean) {
        if (spinning) view.startAnimation(rotate)
        else view.clearAnimation()
    }
}
