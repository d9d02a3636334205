package fr.elnobex.beaba.ui.view.profile.equipment.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.extension.dp

/**
 * Rows of EquipmentAdapter: the header title at position 0 (its text has no start padding), then
 * one card per equipment. Every row is inset 16dp on both sides; cards are 8dp apart and the last
 * one keeps 16dp below it.
 */
class EquipmentDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            // The header gets side insets only, with no vertical gap.
            outRect.set(view.dp(16), 0, view.dp(16), 0)
        } else {
            // With no adapter attached, no row counts as last.
            val isLast = parent.adapter?.let { position == it.itemCount - 1 } == true
            // Adjacent cards add 4dp + 4dp, giving the 8dp gap. The last card ends with 16dp.
            outRect.set(view.dp(16), view.dp(4), view.dp(16), view.dp(if (isLast) 16 else 4))
        }
    }
}
