package fr.elnobex.beaba.ui.view.recipe.detail.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

/**
 * Draws a 1dp divider of the given color under each step, starting space dp from the left edge.
 */
class InstructionDecoration(@ColorInt color: Int, private val space: Int) : RecyclerView.ItemDecoration() {

    private val dividerPaint = Paint().apply {
        isAntiAlias = true
        this.color = color
    }

    /**
     * onDrawOver paints after the children, so the divider lies on top of any item content it
     * overlaps.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerRight = parent.width - parent.paddingRight

        // No divider is drawn under the last step.
        for (i in 0 until parent.childCount - 1) {
            // Only attached children are visited, so while scrolling the last visible row also
            // gets no divider. With 0 or 1 child nothing is drawn.
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            val dividerTop = child.bottom + params.bottomMargin
            val dividerBottom = dividerTop + child.dp(1)

            c.drawRect(
                Rect(
                    child.dp(space),
                    dividerTop,
                    dividerRight,
                    dividerBottom
                ),
                dividerPaint
            )
        }
    }
}
