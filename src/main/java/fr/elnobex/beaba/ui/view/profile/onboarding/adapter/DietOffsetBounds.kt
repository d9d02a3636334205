package fr.elnobex.beaba.ui.view.profile.onboarding.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

/**
 * Diet cards are inset 16dp on both sides. The first card gets 16dp above it and the last 16dp
 * below it; between two cards the 8dp offsets add up to the same 16dp gap.
 */
class DietOffsetBounds : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A layout position of 0 marks the first card.
        val position = parent.getChildLayoutPosition(view)
        val top = if (position == 0) view.dp(16) else view.dp(8)
        // With no adapter attached the last card cannot be found, so it keeps the 8dp bottom
        // offset.
        val bottom = if (parent.adapter?.let { position == it.itemCount - 1 } == true) view.dp(16) else view.dp(8)
        outRect.set(view.dp(16), top, view.dp(16), bottom)
    }
}
