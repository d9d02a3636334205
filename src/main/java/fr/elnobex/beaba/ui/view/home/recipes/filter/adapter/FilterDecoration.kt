package fr.elnobex.beaba.ui.view.home.recipes.filter.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

/**
 * Vertical list of filter rows: rows are 16dp apart (8dp below one, 8dp above the next), and the
 * first and last rows get 16dp against the list edges.
 */
class FilterDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        // A single row is both first and last and gets 16dp on both sides. With no adapter the
        // count is 0, so nothing is last.
        val isLast = adapterPosition == (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(
            view.dp(0),
            view.dp(if (adapterPosition == 0) 16 else 8),
            view.dp(0),
            view.dp(if (isLast) 16 else 8)
        )
    }
}
