/*
 * Gives each list item 16dp side margins and 8dp vertical margins, widened to 16dp above the first
 * item and below the last. Adjacent items are therefore 16dp apart.
 */
package fr.elnobex.beaba.ui.view.profile.onboarding.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

class AllergyItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val left = view.dp(16)
        val top = if (parent.getChildLayoutPosition(view) == 0) view.dp(16) else view.dp(8)
        val right = view.dp(16)
        // If the adapter is null, the comparison yields null rather than true, so the bottom
        // margin stays at 8dp.
        val bottom = if (parent.adapter?.let { parent.getChildLayoutPosition(view) == it.itemCount - 1 } == true)
            view.dp(16) else view.dp(8)
        outRect.set(left, top, right, bottom)
    }
}
