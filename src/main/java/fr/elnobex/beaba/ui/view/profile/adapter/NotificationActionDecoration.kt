package fr.elnobex.beaba.ui.view.profile.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

/**
 * Rows of NotificationAdapter (view types: 100 = notification, 101 = newsletter, 102 = header).
 * A header gets 16dp above it except at position 0, so the list starts flush; the header text
 * carries its own padding. Switch rows are inset 16dp on both sides and 4dp apart.
 */
class NotificationActionDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        when (parent.getChildViewHolder(view).itemViewType) {
            102 -> {
                val isFirst = parent.getChildAdapterPosition(view) == 0
                // No side insets, since the header text has its own padding.
                outRect.set(0, view.dp(if (isFirst) 0 else 16), 0, 0)
            }
            else -> outRect.set(view.dp(16), view.dp(4), view.dp(16), view.dp(4))
        }
    }
}
