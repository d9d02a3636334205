/*
 * Shows the steps of a recipe in a RecyclerView and lets a caller delete one by position, with the
 * option to undo it. deleteCurrentItem removes the row and stores the removed Step and its index
 * in step and selectedPosition. It then shows a Snackbar on parentView whose action calls
 * undoDelete to put the step back at that index. Only the latest deletion is remembered, so a
 * second delete overwrites what the first undo would restore.
 */
package fr.elnobex.beaba.ui.view.recipe.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.dummy_model.Step
import fr.elnobex.beaba.databinding.HolderRecipeStepsListItemBinding

class StepsListAdapter(private val parentView: View, private val listener: ((Step) -> Unit)? = null) :
    RecyclerView.Adapter<StepsListAdapter.StepsListViewHolder>() {

    private var step: Step? = null
    private var selectedPosition = 0
    var stepsList: ArrayList<Step> = arrayListOf(
        Step(
        "step_cut", "Étape 1",
        "Nettoyez les carottes et coupez les en petites rondelles de 5mm d’épaisseur",
        R.drawable.ic_step_cut
    ), Step(
        "step_cut", "Étape 2",
        "Pelez la patate douce et coupez la en petits cubes d’1 cm",
        R.drawable.ic_step_cut
    ), Step(
        "step_add_basket", "Étape 3",
        "Placez les légumes dans le panier vapeur",
        R.drawable.ic_step_add_basket
    ), Step("step_cook", "Étape 4", "Cuire l’ensemble pendant 15 minutes", R.drawable.ic_step_cook)
    )
        set(value) {
            // stepsList is public, so callers may swap in a new list, and every row is then
            // redrawn.
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StepsListViewHolder(
        HolderRecipeStepsListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun getItemCount() = stepsList.size

    override fun onBindViewHolder(holder: StepsListViewHolder, position: Int) =
        holder.bindUi(stepsList[position])

    /**
     * position must be within 0 until stepsList.size. Example: deleting position 1 of four steps
     * leaves three, and undo reinserts the step at index 1, restoring the original order.
     */
    fun deleteCurrentItem(position: Int) {
        step = stepsList[position]
        selectedPosition = position
        stepsList.removeAt(position)
        // Notifies only the removed row, so the other rows keep their views and shift up.
        notifyItemRemoved(position)
        showUndoSnackbar()
    }

    private fun showUndoSnackbar() {
        Snackbar.make(
            parentView, R.string.label_step_delete_message, Snackbar.LENGTH_LONG
        ).setAction(R.string.shared_alert_controller_cancel_button_title) { undoDelete() }.show()
    }

    private fun undoDelete() {
        stepsList.add(selectedPosition, step!!)
        notifyItemInserted(selectedPosition)
    }

    inner class StepsListViewHolder(
        var binding: HolderRecipeStepsListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindUi(step: Step) = with(itemView) {
            with(binding) {
                stepCategoryStepNumber.text = step.title
                stepCategoryInstructionTextView.text = step.description
                // The icon is chosen from step.type rather than step.drawable, and any other type
                // throws IllegalStateException when the row is bound.
                stepCategoryImageView.setImageResource(
                    when (step.type) {
                        "step_cut" -> R.drawable.ic_step_cut
                        "step_cook" -> R.drawable.ic_step_cook
                        "step_add_basket" -> R.drawable.ic_step_add_basket
                        else -> error("Step not recognized")
                    }
                )
            }
            setOnClickListener {
                listener?.invoke(step)
            }
        }
    }
}
