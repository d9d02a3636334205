package fr.elnobex.beaba.ui.view.recipe.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RecipeStep
import fr.elnobex.beaba.databinding.HolderRecipeInstructionListItemBinding
import fr.elnobex.beaba.ui.extension.getInstruction

/**
 * Steps of the recipe overview. Until showFull is set only the first steps are listed; the caller
 * refreshes the list after setShowFullData.
 */
class InstructionAdapter(
    steps: List<RecipeStep>,
    private var showFull: Boolean
) : RecyclerView.Adapter<InstructionAdapter.InstructionViewHolder>() {

    // Sorted by stepIndex, as on the step-by-step screens, so the numbering follows the recipe.
    private val steps: List<RecipeStep> = steps.sortedBy { it.stepIndex }

    /**
     * Only the flag changes here. RecyclerView keeps the old item count until the caller notifies
     * the adapter, so rows 5 and on appear or vanish only after that refresh.
     */
    fun setShowFullData(showFull: Boolean) {
        this.showFull = showFull
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder {
        return InstructionViewHolder(
            HolderRecipeInstructionListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    // The truncated list shows 4 steps, matching the detail screen's see-all threshold.
    override fun getItemCount(): Int =
        if (showFull) steps.size else minOf(steps.size, TRUNCATED_STEP_COUNT)

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        // position indexes the sorted list, so row n always shows the n-th step by stepIndex. Rows
        // past the fourth exist only once showFull is set.
        holder.bind(steps[position], position)
    }

    class InstructionViewHolder(val binding: HolderRecipeInstructionListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(step: RecipeStep, position: Int) {
            binding.apply {
                stepCategoryImageView.setImageResource(step.stepCategory.imgResStep)
                // position is zero-based and the label is one-based: row 0 reads as step 1, and
                // the last of 4 truncated rows reads as step 4.
                stepCategoryStepNumber.text =
                    root.context.getString(R.string.fragment_recipe_creation_step_position, position + 1)
                stepCategoryInstructionTextView.text = step.getInstruction(root.context)
            }
        }
    }

    companion object {
        private const val TRUNCATED_STEP_COUNT = 4
    }
}
