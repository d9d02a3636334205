/*
 * Shows a three-column grid of step categories while a recipe is being created; tapping one stores
 * it in the host activity's view model under "stepType" and navigates to the step detail screen
 * with that category's id. The view model is borrowed from RecipeCreationActivity, so the fragment
 * works only inside that activity. Each onStart rebuilds the toolbar and the grid, and each
 * onResume calls clearOnBoardingStep, so coming back to this screen clears the step data before a
 * new category is picked.
 */
package fr.elnobex.beaba.ui.view.creation.fragment

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.StepCategory
import fr.elnobex.beaba.data.viewmodel.RecipeCreationViewModel
import fr.elnobex.beaba.databinding.FragmentStepTypeBinding
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity

class StepTypeFragment : Fragment(), LifecycleObserver {

    /**
     * Resolved lazily on first use, so it must not be read before the fragment is attached to a
     * RecipeCreationActivity; in any other host it throws IllegalStateException.
     */
    private val viewModel: RecipeCreationViewModel by lazy {
        (activity as? RecipeCreationActivity)?.creationViewModel ?: throw IllegalStateException("Activity is not attached")
    }

    /**
     * Set in onCreateView; initToolbar and initRecyclerView run from onStart and rely on it
     * already being assigned.
     */
    private lateinit var binding: FragmentStepTypeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here and again in onStart, so a keyboard left open by the previous screen is
        // dismissed.
        hideKeyboard()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentStepTypeBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun onStart() {
        super.onStart()

        hideKeyboard()
        initToolbar()
        // Runs on every onStart, so the layout manager and adapter are replaced each time the
        // fragment becomes visible again.
        initRecyclerView()
    }

    private fun initToolbar() {
        (activity as? RecipeCreationActivity)?.apply {
            TransitionManager.beginDelayedTransition(binding.recipeCreationToolbar)
            binding.recipeCreationToolbar.setNavigationIcon(R.drawable.ic_cross_grey)
            binding.recipeCreationToolbar.setTitle(R.string.recipe_creation_create_new_step)
        }
    }

    private fun initRecyclerView() {
        binding.stepTypeRecyclerView.apply {
            layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            // The view model is updated before navigating, so the detail screen can see the chosen
            // category; the clicked view passed as the second argument is ignored.
            adapter = StepTypeAdapter { stepCategory, _ ->
                viewModel.addOnBoardingStepData("stepType", stepCategory)
                chooseNavigationWay(stepCategory)
            }
            overScrollMode = View.OVER_SCROLL_NEVER
            // Without this guard, each repeated onStart would add another decoration and the cell
            // spacing would keep growing.
            if (itemDecorationCount == 0) addItemDecoration(StepDecoration())
        }
    }

    override fun onResume() {
        super.onResume()

        clearData()
    }

    private fun clearData() {
        viewModel.clearOnBoardingStep()
    }

    private fun chooseNavigationWay(stepCategory: StepCategory) {
        // The destination receives only the category id under this key, not the StepCategory
        // object.
        val directions = bundleOf("step_detail_category_id" to stepCategory.id)
        findNavController().navigate(R.id.action_stepTypeFragment_to_stepDetailFragment, directions)
    }

    private class StepDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            // The column comes from the adapter position with three spans; position 4 gives 4 % 3
            // = 1, the middle column, with 8dp on every side. The outer columns get 16dp on their
            // screen-edge side. If the position is -1 (view not bound), -1 % 3 is -1 in Kotlin, no
            // branch matches, and the offsets stay as set by super.
            when (position % 3) {
                0 -> outRect.set(view.dp(16), view.dp(8), view.dp(8), view.dp(8))
                1 -> outRect.set(view.dp(8), view.dp(8), view.dp(8), view.dp(8))
                2 -> outRect.set(view.dp(8), view.dp(8), view.dp(16), view.dp(8))
            }
        }
    }

    private class StepTypeAdapter(private val onCategoryClicked: (StepCategory, View) -> Unit) : RecyclerView.Adapter<StepViewHolder>() {

        /**
         * The count follows StepCategory.values, and onBindViewHolder indexes that same list by
         * position.
         */
        override fun getItemCount() = StepCategory.values.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
            return StepViewHolder(
                TextView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    minHeight = dp(146)
                    gravity = Gravity.CENTER
                    typeface = getCompatFont(R.font.omnes_medium)
                    dp(4).let { setPadding(it , it, it, it) }
                    setTextColor(getCompatColor(R.color.dark))

                    // Green ripple drawn over the step background; the mask is a rounded rectangle
                    // with all eight corner radii at 10dp, so the ripple stays inside the rounded
                    // shape.
                    background = RippleDrawable(
                        ColorStateList.valueOf(getCompatColor(R.color.greenish_teal)),
                        getCompatDrawable(R.drawable.background_step),
                        ShapeDrawable(RoundRectShape(FloatArray(8) { dpF(10) }, null, null))
                    )
                }
            )
        }

        override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
            val stepCategory = StepCategory.values[position]
            (holder.itemView as TextView).apply {
                setText(stepCategory.titleStringRes)
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    getCompatDrawable(stepCategory.imgResStep),
                    null,
                    null
                )
                // The listener is reassigned on every bind, so a recycled view reports the
                // category it currently shows.
                setOnClickListener { onCategoryClicked.invoke(stepCategory, it) }
            }
        }
    }

    private class StepViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView)
}
