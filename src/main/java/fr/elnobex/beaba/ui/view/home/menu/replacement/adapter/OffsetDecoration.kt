package fr.elnobex.beaba.ui.view.home.menu.replacement.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

/**
 * Vertical list of replacement candidates: every row is inset 16dp on both sides, the first one
 * gets 16dp above it and the following ones 8dp, so two candidates are 8dp apart.
 */
class OffsetDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val isFirst = parent.getChildAdapterPosition(view) == 0
        // The bottom is 0, so gaps come only from tops. A row being removed reports position -1
        // and gets the 8dp top.
        outRect.set(view.dp(16), view.dp(if (isFirst) 16 else 8), view.dp(16), view.dp(0))
    }
}
