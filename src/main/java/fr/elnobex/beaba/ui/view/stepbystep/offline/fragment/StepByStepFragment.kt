/*
 * Shows one step of the offline step-by-step flow. newInstance stores the step category,
 * instruction text and index in the arguments bundle under fixed keys, and onCreate reads them
 * back with defaults. onStart fills this fragment's own icon and text from them. onResume restyles
 * the host StepByStepActivity's shared parent, toolbar, title, counter and Next button for an
 * ordinary step, undoing the success styling the end fragment applies.
 */
package fr.elnobex.beaba.ui.view.stepbystep.offline.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.StepCategory
import fr.elnobex.beaba.databinding.FragmentStepByStepBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.view.recipe.ingredient.fragment.SearchIngredientFragment
import fr.elnobex.beaba.ui.view.stepbystep.offline.StepByStepActivity

class StepByStepFragment : Fragment(), LifecycleObserver {
    private lateinit var binding: FragmentStepByStepBinding

    private var stepIndex = 1
    private var stepCategory = 0
    private var stepInstruction: String = ""

    companion object {
        /**
         * The keys written here must match the ones read in onCreate, or the fragment falls back
         * to its defaults.
         */
        fun newInstance(stepCategory: Int, freeInstruction: String, stepIndex: Int): StepByStepFragment {
            val fragment = StepByStepFragment()
            val bundle = Bundle()
            bundle.putInt("key_step_category", stepCategory)
            bundle.putString("key_step_description", freeInstruction)
            bundle.putInt("key_step_index", stepIndex)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentStepByStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each value has a default that is used when the arguments or the key are missing: index
        // 1, category 0, empty instruction.
        stepIndex = arguments?.getInt("key_step_index", 1) ?: 1
        stepCategory = arguments?.getInt("key_step_category", 0) ?: 0
        stepInstruction = arguments?.getString("key_step_description", "") ?: ""
    }

    /**
     * Runs on every start, so the icon and text are set again each time the fragment becomes
     * visible, after onCreateView has created the binding.
     */
    override fun onStart() {
        super.onStart()
        updateData()
    }

    private fun updateData() {
        // Picks the icon by matching the stored category number against each StepCategory id. The
        // when has no else branch, so an id with no match leaves the icon from the layout
        // unchanged.
        when (stepCategory) {
            StepCategory.Prepare.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_prepare)
            StepCategory.PutInBasket.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_put_in_basket)
            StepCategory.Cook.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_cook)
            StepCategory.EmptyCookingJuice.id ->binding.stepIcon.setImageResource(R.drawable.ic_img_empty_cooking_juice)
            StepCategory.ReserveJuice.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_reserve_juice)
            StepCategory.PlaceBowl.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_place_bowl)
            StepCategory.IncorporateJuice.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_incorporate_juice)
            StepCategory.Mixing.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_mixing)
            StepCategory.Other.id -> binding.stepIcon.setImageResource(R.drawable.ic_step_custom)
            StepCategory.PutLiquidRiceCooker.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_put_liquid_in_ricecooker)
            StepCategory.PlaceBasket.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_place_basket)
            StepCategory.PlaceRiceCooker.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_place_ricecooker)
            // This category reuses the same drawable as PutLiquidRiceCooker.
            StepCategory.PutInRiceCooker.id -> binding.stepIcon.setImageResource(R.drawable.ic_img_put_liquid_in_ricecooker)
        }

        binding.stepContent.text = stepInstruction
    }

    override fun onResume() {
        super.onResume()
        updateView()
    }

    private fun updateView() {
        // Inside this block, binding refers to the host activity's binding
        with(activity as StepByStepActivity) {
            binding.clOfflineParent.background = ColorDrawable(getCompatColor(R.color.white))

            binding.stepByStepToolbar.run {
                // Takes the colour from the toolbar's own context rather than the activity.
                setBackgroundColor(context.getCompatColor(R.color.white))
                navigationIcon = getCompatDrawable(R.drawable.ic_cross_grey)
            }

            // Clears the success flag before updateIndexCount runs, so the counter is refreshed
            // for an ordinary step.
            isSuccess = false
            updateIndexCount()
            // Makes the Next button visible again after the end fragment's onResume set it to
            // GONE.
            binding.mbNext.visibility = View.VISIBLE
            binding.tvTitle.setTextColor(getCompatColor(R.color.charcoal_grey))
            binding.tvStepCount.setTextColor(getCompatColor(R.color.charcoal_grey))
            // The label and colours are set again on every resume, so the button looks the same
            // whichever screen was shown before.
            binding.mbNext.run {
                text = getString(R.string.onboarding_next_button_next_title)
                setBackgroundColor(getCompatColor(R.color.greenish_teal))
                setTextColor(getCompatColor(R.color.white))
            }

        }
    }
}
