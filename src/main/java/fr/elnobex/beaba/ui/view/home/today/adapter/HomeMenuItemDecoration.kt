package fr.elnobex.beaba.ui.view.home.today.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

/**
 * Vertical menu list of HomeMenuAdapter (view types: 0 = meal header, 1 = recipe). Every row is
 * inset 16dp on both sides; a header gets 16dp above it except at position 0, so the list starts
 * flush, and recipes are 8dp apart.
 */
class HomeMenuItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // View types other than 0 and 1 keep the offsets left by super.
        when (parent.getChildViewHolder(view).itemViewType) {
            0 -> {
                val isFirst = parent.getChildAdapterPosition(view) == 0
                // The header's 4dp below plus the recipe's 4dp above puts 8dp between a header and
                // its first recipe.
                outRect.set(view.dp(16), view.dp(if (isFirst) 0 else 16), view.dp(16), view.dp(4))
            }
            1 -> outRect.set(view.dp(16), view.dp(4), view.dp(16), view.dp(4))
        }
    }
}
