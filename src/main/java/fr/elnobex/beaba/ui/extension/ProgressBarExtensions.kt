/*
 * Gives the progress bar a light cool-grey rounded-rectangle background, with alpha 0x20 (32 of
 * 255), and then hides it. The inner rectangle uses the width and height at call time, which are 0
 * before layout.
 */
package fr.elnobex.beaba.ui.extension

import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.widget.ProgressBar
import fr.elnobex.beaba.R

fun ProgressBar.setupBeabaTheme() {
    val roundRectShape = RoundRectShape(dpF(8).fullOf(8), RectF(0f, 0f, this.width.toFloat(), this.height.toFloat()), null)
    ShapeDrawable(roundRectShape).apply {
        paint.color = context.getCompatColor(R.color.cool_grey)
        paint.alpha = 0x20
        this@setupBeabaTheme.background = this
    }
    hide()
}
