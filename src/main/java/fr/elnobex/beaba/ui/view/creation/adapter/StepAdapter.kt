/*
 * Shows an editable, reorderable list of onboarding steps in a RecyclerView, with swipe-to-delete,
 * a Snackbar undo and separator lines between rows. The adapter owns the steps list: its reorder
 * and dismiss handlers change the list in place and notify the view. The caller hears about
 * clicks, drag starts, deletions and undos through the constructor callbacks. Dismissing a row
 * stores the removed step and its position so the undo action can pass them back through
 * onRecipeStepUndoDelete.
 */
package fr.elnobex.beaba.ui.view.creation.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.OnBoardingStep
import fr.elnobex.beaba.databinding.HolderRecipeStepsListItemBinding
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF

/**
 * recyclerView anchors the undo Snackbar and runs the posted full refreshes after a removal or an
 * undo.
 */
class StepAdapter(
    private val recyclerView: RecyclerView,
    var onRecipeStepUndoDelete: (recipeStep: OnBoardingStep, position: Int) -> Unit,
    var onSwipeUpdateOrRemoved: (recipeStep: OnBoardingStep, action: String) -> Unit,
    var onRecipeStepClickListener: (recipeStep: OnBoardingStep, position: Int) -> Unit,
    var onStartDragListener: (RecyclerView.ViewHolder) -> Unit,
) : RecyclerView.Adapter<StepAdapter.StepViewHolder>() {

    class StepViewHolder(val binding: HolderRecipeStepsListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): StepViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = HolderRecipeStepsListItemBinding.inflate(inflater, parent, false)
                return StepViewHolder(binding)
            }
        }

        /**
         * The label is 1-based, so position 0 shows step number 1; a null instruction shows as
         * empty text.
         */
        fun bind(step: OnBoardingStep, position: Int) {
            binding.apply {
                stepCategoryImageView.setImageResource(step.stepType.imgResStep)
                stepCategoryStepNumber.text =
                    root.context.getString(R.string.fragment_recipe_creation_step_position, position + 1)
                stepCategoryInstructionTextView.text = step.instruction ?: ""
            }
        }

        fun onItemSelected() {
        }

        /**
         * Rebinds every row, so the step numbers follow the new order after a drag.
         */
        fun clearView(adapter: StepAdapter) {
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        private const val TAG = "StepAdapter"
    }

    /**
     * Assigning a new list rebinds everything, while onItemMove and onItemDismiss change the list
     * in place and send their own narrower notifications.
     */
    var steps: MutableList<OnBoardingStep> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Holds only the most recently dismissed step and its index, with -1 before any dismissal; a
     * later dismissal overwrites both.
     */
    private var deletedItem: OnBoardingStep? = null
    private var deletedPosition: Int = -1
    private var snackBar: Snackbar? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
        return StepViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return steps.size
    }

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        holder.bind(steps[position], position)

        val view: View = holder.itemView
        // Dragging starts on ACTION_DOWN on the handle rather than after a long press, and
        // returning false leaves the event unconsumed.
        holder.binding.stepCategoryReorderButton.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                onStartDragListener(holder)
            }
            return@setOnTouchListener false
        }

        view.setOnClickListener {
            // steps is indexed with the holder's current adapter position, which the callback also
            // gets.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onRecipeStepClickListener(steps[currentPosition], currentPosition)
        }
    }

    /**
     * The step is removed and then reinserted; for [A, B, C] moved from 0 to 2, removal gives [B,
     * C] and the insert at 2 gives [B, C, A].
     */
    fun onItemMove(oldPos: Int, newPos: Int) {
        val item: OnBoardingStep = steps[oldPos]
        steps.removeAt(oldPos)
        steps.add(newPos, item)
        notifyItemMoved(oldPos, newPos)
    }

    fun onItemDismiss(position: Int) {
        Log.i(TAG, "onItemDismiss: ${steps.size}")
        val recipeStep = steps[position]
        // The callback fires with "DELETE" while the step is still in steps.
        onSwipeUpdateOrRemoved.invoke(steps[position], "DELETE")
        deletedItem = recipeStep
        deletedPosition = position
        steps.remove(recipeStep)
        notifyItemRemoved(position)
        // notifyItemRemoved rebinds no other row, so this delayed full refresh renumbers the
        // remaining labels once the removal animation has had time to run.
        recyclerView.postDelayed({
            notifyDataSetChanged()
        }, 500)
        showUndoSnackBar()
    }

    private fun showUndoSnackBar() {
        snackBar =
            Snackbar.make(
                recyclerView,
                R.string.shopping_list_delete_message_snack_bar, Snackbar.LENGTH_LONG
            )
                .setAction(R.string.shared_alert_controller_cancel_button_title) { undoDelete() }
        snackBar?.show()
    }

    private fun undoDelete() {
        deletedItem?.let { recipeStep ->
            if (!steps.contains(recipeStep)) {
                notifyItemInserted(deletedPosition)
                recyclerView.post {
                    notifyDataSetChanged()
                }
            }
            onRecipeStepUndoDelete.invoke(recipeStep, deletedPosition)
        }
    }

    /**
     * Adds insets around each row and draws a thin line above every row except the first, with no
     * link to the adapter's data.
     */
    class StepSeparator : RecyclerView.ItemDecoration() {

        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            alpha = 132
            color = Color.parseColor("#e9e9e9")
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            parent.childCount.also { childCount ->
                // Draws a line above every child except the first one
                for (index in 1..childCount) {
                    val view = parent.getChildAt(index)
                    view?.let {
                        linePaint.strokeWidth = it.dpF(1)
                        // The line sits 1dp above the child's top and runs from 16dp in to the
                        // parent's right edge.
                        c.drawLine(
                            it.dpF(16),
                            view.y - view.dp(1),
                            parent.width.toFloat(),
                            view.y - view.dp(1),
                            linePaint
                        )
                    }
                }
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // The 1dp top inset leaves room for the separator line, with 16dp on the left and 12dp
            // on the right.
            outRect.set(view.dp(16), view.dp(1), view.dp(12), 0)
        }
    }
}
