/*
 * Swipe-to-delete for the ingredient and step lists. A left swipe removes the row through the
 * adapter's deleteCurrentItem. While the row moves, a coloured background and a delete icon are
 * drawn on the canvas.
 */
package fr.elnobex.beaba.ui.component.listener

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.view.recipe.adapter.CreateIngredientAdapter
import fr.elnobex.beaba.ui.view.recipe.adapter.StepsListAdapter

/**
 * Zero drag flags disable dragging, and LEFT is the only swipe direction.
 */
class SwipeToDeleteCallback(private val adapter: RecyclerView.Adapter<*>) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false


    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // Adapters other than these two get no deletion on swipe.
        when (adapter) {
            is CreateIngredientAdapter -> adapter.deleteCurrentItem(position)
            is StepsListAdapter -> adapter.deleteCurrentItem(position)
        }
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
        // super moves the item view by dX before the background and icon are drawn.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        // The !! throws if the drawable cannot be loaded.
        val deleteIcon = ContextCompat.getDrawable(recyclerView.context, R.drawable.ic_delete_icon)!!
        val background = ColorDrawable(Color.parseColor("#00A0B2"))
        val itemView = viewHolder.itemView

        // The icon gets the same inset from the side edge as from the top and bottom. For example,
        // an item height of 120 and an icon of 48 give a 36 px margin, so the icon spans top+36 to
        // top+84.
        val iconMarginVertical = (itemView.height - deleteIcon.intrinsicHeight) / 2
        val iconTop = itemView.top + (itemView.height - deleteIcon.intrinsicHeight) / 2
        val iconBottom = iconTop + deleteIcon.intrinsicHeight

        // Swiping to the right
        if (dX > 0) {
            val iconRight = itemView.left + iconMarginVertical
            val iconLeft = itemView.left + iconMarginVertical + deleteIcon.intrinsicWidth
            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt() + 20, itemView.bottom)
        } else if (dX < 0) { // Swiping to the left
            // Example: with right 1080, margin 36 and icon width 48, the icon sits at 996–1044;
            // with dX −200, the background starts at 1080−200−20 = 860.
            val iconLeft = itemView.right - iconMarginVertical - deleteIcon.intrinsicWidth
            val iconRight = itemView.right - iconMarginVertical
            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            background.setBounds(itemView.right + dX.toInt() - 20, itemView.top, itemView.right, itemView.bottom)
        } else {
            // view is unSwiped
            background.setBounds(0, 0, 0, 0)
        }
        // The background is drawn first so the icon lands on top of it.
        background.draw(c)
        deleteIcon.draw(c)
    }
}
