package fr.elnobex.beaba.ui.view.home.today.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

/**
 * Horizontal nutrition row, which reuses the recipe item layout: the first item gets 16dp on the
 * left and the last one 16dp on the right; inner items get 4dp on each side, 8dp between two items.
 */
class HomeNutritionItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        // E.g. with three items the insets are 16|4, 4|4 and 4|16; a single item gets 16dp on both
        // sides.
        val isLast = adapterPosition == (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(
            view.dp(if (adapterPosition == 0) 16 else 4),
            view.dp(0),
            view.dp(if (isLast) 16 else 4),
            view.dp(0)
        )
    }
}
