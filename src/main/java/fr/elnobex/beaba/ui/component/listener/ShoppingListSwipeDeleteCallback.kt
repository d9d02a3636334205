package fr.elnobex.beaba.ui.component.listener

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.view.home.shopping.adapter.ShoppingListAdapter

/**
 * Left swipe deletes a shopping list item, drawn with the same background and icon as
 * SwipeToDeleteCallback. The footer row (the input row) cannot be swiped.
 */
class ShoppingListSwipeDeleteCallback(private val adapter: ShoppingListAdapter) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Drag is disabled (drag directions 0), so this is never called with a move to accept.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only item rows can be swiped; the footer has no item behind it.
        return if (viewHolder is ShoppingListAdapter.ShoppingListViewHolder) super.getSwipeDirs(recyclerView, viewHolder) else 0
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is read when the swipe ends, so it matches the adapter at that moment.
        val position = viewHolder.adapterPosition
        adapter.deleteCurrentItem(position)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        // Without the icon nothing extra is drawn; the row still moves, since super has already
        // run.
        val deleteIcon = ContextCompat.getDrawable(recyclerView.context, R.drawable.ic_delete_icon) ?: return
        val background = ColorDrawable(Color.parseColor("#00A0B2"))
        val itemView = viewHolder.itemView

        // The icon is centred vertically, and the same gap is used as its right margin.
        val iconMargin = (itemView.height - deleteIcon.intrinsicHeight) / 2
        val iconTop = itemView.top + iconMargin
        val iconBottom = iconTop + deleteIcon.intrinsicHeight

        // dX is negative while the row moves left, the only swipe direction allowed.
        if (dX < 0) {
            val iconLeft = itemView.right - iconMargin - deleteIcon.intrinsicWidth
            val iconRight = itemView.right - iconMargin
            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            // The extra 20 px makes the colour reach slightly past the swiped edge.
            background.setBounds(itemView.right + dX.toInt() - 20, itemView.top, itemView.right, itemView.bottom)
        } else {
            // view is unSwiped
            background.setBounds(0, 0, 0, 0)
            deleteIcon.setBounds(0, 0, 0, 0)
        }
        // Zero-sized bounds make both draws paint nothing when the row is not swiped left.
        background.draw(c)
        deleteIcon.draw(c)
    }
}
