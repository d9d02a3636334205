/*
 * Adds vertical spacing around RecyclerView children by view type. Left and right insets are
 * always zero, and only the top and bottom change.
 */
package fr.elnobex.beaba.ui.view.home.today.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

class HomeItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        when (parent.getChildViewHolder(view).itemViewType) {
            104, 105 -> outRect.set(0, view.dp(8), 0, 0)
            102, 106 -> outRect.set(0, 0, 0, 0)
            // A negative bottom inset pulls the following child up, so it overlaps this one.
            107 -> outRect.set(0, view.dp(8), 0, view.dp(-16))
            else -> outRect.set(0, view.dp(16), 0, view.dp(16))
        }
    }
}
