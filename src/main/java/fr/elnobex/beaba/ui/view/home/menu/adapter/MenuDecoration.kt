/*
 * Draws thin separator bars above meal headers and the footer of the menu list, and sets the
 * vertical spacing around each row type. Rows are told apart by the view type ids the menu adapter
 * uses.
 */
package fr.elnobex.beaba.ui.view.home.menu.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF

// View types: 0 = header, 1 = item, 2 = footer
class MenuDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The RGB value has no alpha byte, so alpha is set to 255 afterwards to make the bar
        // opaque.
        color = 0xD9D9D9
        alpha = 255
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        (0 until parent.childCount).forEach { i ->

            val child = parent.getChildAt(i)
            val type = parent.getChildViewHolder(child).itemViewType
            val isFirstItem = parent.getChildAdapterPosition(child) == 0
            // The row at adapter position 0 gets no bar, so the list never starts with a
            // separator.
            if (!isFirstItem && (type == 0 || type == 2)) {

                // A 1dp band running from 16dp in to the right edge, 16 to 17dp above the row's
                // top, inside the 33dp or 32dp gap that getItemOffsets reserves.
                c.drawRect(
                    RectF(
                        child.dpF(16),
                        child.y - child.dpF(16),
                        parent.width.toFloat(),
                        child.y - child.dpF(17)
                    ),
                    paint
                )
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        when (parent.getChildViewHolder(view).itemViewType) {
            0 -> {
                val isFirst = parent.getChildAdapterPosition(view) == 0
                outRect.set(
                    view.dp(0),
                    view.dp(if (isFirst) 0 else 33),
                    view.dp(0),
                    view.dp(10)
                )
            }
            1 -> outRect.set(view.dp(0), view.dp(5), view.dp(0), view.dp(5))
            2 -> outRect.set(view.dp(0), view.dp(32), view.dp(0), view.dp(0))
        }
    }
}
