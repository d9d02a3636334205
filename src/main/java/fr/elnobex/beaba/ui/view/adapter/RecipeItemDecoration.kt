/*
 * Gives even adapter positions 8dp left and 4dp right, and odd positions the mirror, so adjacent
 * items sit 4 + 4 = 8dp apart.
 */
package fr.elnobex.beaba.ui.view.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

class RecipeItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildViewHolder(view).adapterPosition
        // Position 0 gives 8/4 and position 1 gives 4/8; position -1 is odd here.
        if (adapterPosition % 2 == 0) {
            outRect.set(view.dp(8), view.dp(8), view.dp(4), view.dp(0))
        } else {
            outRect.set(view.dp(4), view.dp(8), view.dp(8), view.dp(0))
        }
    }
}
