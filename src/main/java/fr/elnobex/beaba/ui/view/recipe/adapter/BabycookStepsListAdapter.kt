/*
 * Shows a recipe's steps in order and gives the step at the current index a live layout that
 * depends on its category and on the keep-warm state. The caller first passes the steps with
 * submitStepList, which sorts them by stepIndex, then pushes the current index, a time value and
 * the two keep-warm flags through the submit methods. Each of these setters triggers a full
 * rebind. getItemViewType returns a layout resource id as the view type, onCreateViewHolder maps
 * that id back to a holder, and onBindViewHolder fills it. The inner holders read the adapter's
 * shared time field directly, so a new time shows up only after the rebind that submitTime
 * triggers.
 */
package fr.elnobex.beaba.ui.view.recipe.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RecipeStep
import fr.elnobex.beaba.data.model.StepCategory
import fr.elnobex.beaba.databinding.HolderRecipeBabycookStepsCookingItemBinding
import fr.elnobex.beaba.databinding.HolderRecipeBabycookStepsKeepWarmItemBinding
import fr.elnobex.beaba.databinding.HolderRecipeBabycookStepsListItemBinding
import fr.elnobex.beaba.databinding.HolderRecipeBabycookStepsMixingItemBinding
import fr.elnobex.beaba.ui.extension.getInstruction

class BabycookStepsListAdapter(
    private val onKeepWarmSwitchChange: (Boolean) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var stepsList: List<RecipeStep> = emptyList()
    /**
     * Position of the current step in the sorted list, not a stepIndex value; rows before it count
     * as done and rows after it as to do.
     */
    private var index = 0
    private var time = 0
    /**
     * Checked state given to the cooking row's switch; it is separate from isKeepWarm, which picks
     * the layout.
     */
    private var isKeepWarmActivated = false
    /**
     * When true, the current Cook step uses the keep-warm layout instead of the cooking layout.
     */
    private var isKeepWarm = false

    /**
     * The view type is the layout id returned by getItemViewType. An unknown id falls back to the
     * plain list row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.holder_recipe_babycook_steps_list_item -> BabycookStepsListViewHolder(
                HolderRecipeBabycookStepsListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            R.layout.holder_recipe_babycook_steps_cooking_item -> BabycookStepsCookingListViewHolder(
                HolderRecipeBabycookStepsCookingItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onKeepWarmSwitchChange
            )
            R.layout.holder_recipe_babycook_steps_keep_warm_item -> BabycookStepsKeepWarmListViewHolder(
                HolderRecipeBabycookStepsKeepWarmItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            R.layout.holder_recipe_babycook_steps_mixing_item -> BabycookStepsMixingListViewHolder(
                HolderRecipeBabycookStepsMixingItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> BabycookStepsListViewHolder(
                HolderRecipeBabycookStepsListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount() = stepsList.size

    /**
     * Example: with index = 2 and isKeepWarm = false, a Cook step at position 2 gets the cooking
     * layout, while Cook steps at 1 or 3 get the plain row. Categories other than Cook and Mixing
     * use the plain row even at the current index.
     */
    override fun getItemViewType(position: Int): Int {
        val step = stepsList[position]
        return when (step.stepCategory) {
            StepCategory.Cook -> {
                when {
                    // Only a Cook step at the current index gets the cooking or keep-warm layout;
                    // isKeepWarm picks which.
                    position == index && !isKeepWarm -> R.layout.holder_recipe_babycook_steps_cooking_item
                    position == index && isKeepWarm -> R.layout.holder_recipe_babycook_steps_keep_warm_item
                    else -> R.layout.holder_recipe_babycook_steps_list_item
                }
            }
            StepCategory.Mixing -> {
                when {
                    position == index -> R.layout.holder_recipe_babycook_steps_mixing_item
                    else -> R.layout.holder_recipe_babycook_steps_list_item
                }
            }
            else -> R.layout.holder_recipe_babycook_steps_list_item
        }

    }

    /**
     * Holders are recycled, so each state method sets all four colors, and a reused row never
     * keeps the previous row's look. The plain row also reaches the else branch at the current
     * index when that step is neither Cook nor Mixing.
     */
    override fun onBindViewHolder(holderBabycook: RecyclerView.ViewHolder, position: Int) {
        when (holderBabycook) {
            is BabycookStepsListViewHolder -> {
                holderBabycook.bindUi(stepsList[position])
                when {
                    position > index -> holderBabycook.setToDo()
                    position < index -> holderBabycook.setDone()
                    else -> holderBabycook.setSelected()
                }
            }
            is BabycookStepsCookingListViewHolder -> holderBabycook.bindUi(
                stepsList[position],
                isKeepWarmActivated
            )
            is BabycookStepsKeepWarmListViewHolder -> holderBabycook.bindUi(stepsList[position])
            is BabycookStepsMixingListViewHolder -> holderBabycook.bindUi(stepsList[position])
        }
    }

    /**
     * Sorting makes list positions follow stepIndex, so index and the done/to-do comparison work
     * on that order. A full refresh is needed because any row's view type may change.
     */
    fun submitStepList(data: List<RecipeStep>) {
        stepsList = data.sortedBy { it.stepIndex }
        notifyDataSetChanged()
    }

    /**
     * Moving the index changes the view types of the old and new current rows, so every row is
     * rebound.
     */
    fun submitStepIndex(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

    fun submitIsKeepWarmActivated(isKeepWarmActivated: Boolean) {
        this.isKeepWarmActivated = isKeepWarmActivated
        notifyDataSetChanged()
    }

    /**
     * Flips the stored switch state without the caller supplying a value.
     */
    fun inverseIsKeepWarmActivated() {
        isKeepWarmActivated = !isKeepWarmActivated
        notifyDataSetChanged()
    }

    fun submitIsKeepWarm(isKeepWarm: Boolean) {
        this.isKeepWarm = isKeepWarm
        notifyDataSetChanged()
    }

    /**
     * Each call rebinds every row, including rows that do not show the time.
     */
    fun submitTime(time: Int) {
        this.time = time
        notifyDataSetChanged()
    }

    inner class BabycookStepsListViewHolder(var binding: HolderRecipeBabycookStepsListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindUi(step: RecipeStep) {
            with(binding) {
                // The title shows the step's stepIndex inside a string resource, not its list
                // position.
                tvBabycookStepTitle.text = itemView.context.getString(
                    R.string.fragment_recipe_creation_step_position,
                    step.stepIndex
                )
                tvBabycookStepDescription.text = step.getInstruction(itemView.context)
                appCompatImageView.setImageResource(step.stepCategory.imgResStep)
            }
        }

        /**
         * White text on a greenish_teal card marks the current step.
         */
        fun setSelected() {
            with(binding) {
                tvBabycookStepTitle.setTextColor(itemView.resources.getColor(R.color.white))
                tvBabycookStepDescription.setTextColor(itemView.resources.getColor(R.color.white))
                cardView.setCardBackgroundColor(itemView.resources.getColor(R.color.white))
                babycookStepRoot.setCardBackgroundColor(itemView.resources.getColor(R.color.greenish_teal))
            }
        }

        fun setDone() {
            with(binding) {
                tvBabycookStepTitle.setTextColor(itemView.resources.getColor(R.color.cool_grey))
                tvBabycookStepDescription.setTextColor(itemView.resources.getColor(R.color.cool_grey))
                cardView.setCardBackgroundColor(itemView.resources.getColor(R.color.white_five_0_52))
                babycookStepRoot.setCardBackgroundColor(itemView.resources.getColor(R.color.white_five_0_52))
            }
        }

        fun setToDo() {
            with(binding) {
                tvBabycookStepTitle.setTextColor(itemView.resources.getColor(R.color.cool_grey))
                tvBabycookStepDescription.setTextColor(itemView.resources.getColor(R.color.black_87))
                cardView.setCardBackgroundColor(itemView.resources.getColor(R.color.white))
                babycookStepRoot.setCardBackgroundColor(itemView.resources.getColor(R.color.white))
            }
        }
    }

    inner class BabycookStepsCookingListViewHolder(
        var binding: HolderRecipeBabycookStepsCookingItemBinding,
        private val onSwitchChange: (Boolean) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindUi(step: RecipeStep, isKeepWarm: Boolean) {
            with(binding) {
                tvBabycookStepCookingTitle.text = itemView.context.getString(
                    R.string.fragment_recipe_creation_step_position,
                    step.stepIndex
                )
                // time is split as whole minutes and leftover seconds. Example: time = 125 gives 2
                // and 5, shown as "02:05". %02d sets only a minimum width, so 6000 gives "100:00".
                val minutes = time / 60
                val seconds = time - minutes * 60
                tvBabycookStepCookingTime.text = String.format("%02d:%02d", minutes, seconds)

                // Setting isChecked here does not fire the click listener below, which reacts only
                // to clicks.
                switchBabycookStepCooking.isChecked = isKeepWarm

                // The callback receives the flag captured at bind time, not the switch's checked
                // state after the click.
                switchBabycookStepCooking.setOnClickListener {
                    onSwitchChange(isKeepWarm)
                }
            }
        }
    }

    inner class BabycookStepsKeepWarmListViewHolder(var binding: HolderRecipeBabycookStepsKeepWarmItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindUi(step: RecipeStep) {
            with(binding) {
                // Uses the same minute/second split as the cooking row, read from the adapter's
                // shared time.
                val minutes = time / 60
                val seconds = time - minutes * 60
                tvBabycookStepKeepWarmTime.text = String.format("%02d:%02d", minutes, seconds)
                tvBabycookStepKeepWarmTitle.text = itemView.context.getString(
                    R.string.fragment_recipe_creation_step_position,
                    step.stepIndex
                )
            }
        }
    }

    inner class BabycookStepsMixingListViewHolder(var binding: HolderRecipeBabycookStepsMixingItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindUi(step: RecipeStep) {
            with(binding) {
                tvBabycookStepMixingTitle.text = itemView.context.getString(
                    R.string.fragment_recipe_creation_step_position,
                    step.stepIndex
                )
                // mixingTexture is taken as 1-based. Example: texture 3 selects array element 2,
                // and a null texture selects element 0.
                tvBabycookStepMixingType.text = itemView.resources.getString(
                    R.string.label_recipe_step_texture_title,
                    itemView.resources.getStringArray(R.array.texture_array)[step.mixingTexture?.minus(
                        1
                    ) ?: 0]
                )
            }
        }
    }
}
