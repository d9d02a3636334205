package fr.elnobex.beaba.ui.component.listener

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.ui.view.creation.adapter.StepAdapter

/**
 * Reorders the recipe steps by dragging up and down, and deletes a step on a side swipe. A drag
 * only starts from the step's reorder handle (StepAdapter calls ItemTouchHelper.startDrag), not
 * from a long press.
 */
class SimpleItemTouchHelperCallback(private val adapter: StepAdapter) : ItemTouchHelper.Callback() {

    /**
     * False, so a long press on a row never starts a drag; only the handle's startDrag call does.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = true

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The list is vertical, so a drag moves a row only up or down; a swipe to either side
        // deletes it.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Called for each row passed over during one drag, so the adapter moves one place at a
        // time; returning true lets ItemTouchHelper carry on the drag.
        adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The highlight is applied only when a drag or swipe starts; the idle call at the end may
        // come with a null holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as? StepAdapter.StepViewHolder)?.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Rebinds the rows once the drag ends, so each step shows its new number.
        (viewHolder as? StepAdapter.StepViewHolder)?.clearView(adapter)
    }
}
