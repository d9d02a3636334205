/*
 * Walks the user through the current recipe's steps one screen at a time inside a navigation host.
 * It ends on a success screen that receives the portion count. onCreate sorts the steps, shows the
 * first one, and wires Next to push the following step, while Previous goes through onBackPressed.
 * stepIndex is shared state: Next raises it, back lowers it, and it feeds both the navigation
 * arguments and the step counter text.
 */
package fr.elnobex.beaba.ui.view.stepbystep.offline

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RecipeStep
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.ActivityStepByStepBinding
import fr.elnobex.beaba.ui.extension.getInstruction
import fr.elnobex.beaba.ui.extension.navOptions
import fr.elnobex.beaba.ui.view.BeabaActivity

class StepByStepActivity : BeabaActivity(), LifecycleObserver {

    lateinit var binding: ActivityStepByStepBinding

    /**
     * Set at start and by Next; stays null while the recipe has no steps.
     */
    var currentRecipeStep: RecipeStep? = null
    var isSuccess = false
    /**
     * 1-based number of the step on screen, also read by updateIndexCount.
     */
    private var stepIndex = 1

    private var nbPortion = 1

    private val recipeViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this)).get(
            RecipeViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStepByStepBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without extras the count stays 1; with extras but no such key, Bundle.getInt gives 0.
        intent.extras?.let { bundle ->
            nbPortion = bundle.getInt(KEY_NB_PORTION)
        }

        binding.tvTitle.text = recipeViewModel.currentRecipe?.name
        binding.stepByStepToolbar.setNavigationOnClickListener {
            finish()
        }
        binding.mbPrevious.setOnClickListener {
            onBackPressed()
        }
        // Sorted by stepIndex so screens follow step numbers, not list order; a missing recipe
        // gives an empty list.
        val orderedSteps = recipeViewModel.currentRecipe?.steps.orEmpty().sortedBy { it.stepIndex }

        binding.mbNext.setOnClickListener {
            binding.mbPrevious.visibility = View.VISIBLE
            // stepIndex is the 1-based number of the shown step, i.e. the list index of the next one
            if (stepIndex < orderedSteps.size) {
                // Post-increment reads the next element first, so the bundle carries the new
                // 1-based number.
                currentRecipeStep = orderedSteps[stepIndex++]
                findNavController(R.id.step_by_step_navigation_host).navigate(
                    R.id.nav_offline_step_by_step,
                    currentRecipeStep?.let {
                        bundleOf(
                            KEY_STEP_CATEGORY to it.stepCategory.id,
                            KEY_STEP_DESCRIPTION to it.getInstruction(this),
                            KEY_STEP_INDEX to stepIndex
                        )
                    },
                    navOptions
                )
            }
            else {
                findNavController(R.id.step_by_step_navigation_host).navigate(
                    R.id.nav_offline_step_by_step_success,
                    bundleOf(KEY_NB_PORTION to nbPortion),
                    navOptions
                )
            }
        }

        if (orderedSteps.isNotEmpty()) {
            currentRecipeStep = orderedSteps[0]
            // Takes the first step's own stepIndex rather than a fixed 1.
            currentRecipeStep?.let { stepIndex = it.stepIndex }
            findNavController(R.id.step_by_step_navigation_host).navigate(
                R.id.nav_offline_step_by_step,
                currentRecipeStep?.let {
                    bundleOf(
                        KEY_STEP_CATEGORY to it.stepCategory.id,
                        KEY_STEP_DESCRIPTION to it.getInstruction(this),
                        KEY_STEP_INDEX to stepIndex
                    )
                },
                navOptions {
                    // Popping up to and including the step destination keeps the first step from
                    // landing on top of an earlier copy of it.
                    popUpTo(R.id.nav_offline_step_by_step) {
                        inclusive = true
                    }
                }
            )
        }
        updateIndexCount()
        initWindow()
    }

    private fun initWindow() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Translucent black status bar
        window.statusBarColor = 0x19000000

    }

    override fun onBackPressed() {
        // Visibility is chosen for the screen back returns to: from step 3 the index drops to 2
        // and Previous stays, from 2 it drops to 1 and Previous hides; on the success screen the
        // index is left alone.
        binding.mbPrevious.visibility =
            if (isSuccess) View.VISIBLE
            else if (stepIndex <= 1) View.INVISIBLE
            else {
                stepIndex--
                if (stepIndex == 1) View.INVISIBLE else View.VISIBLE
            }
        super.onBackPressed()
    }

    fun updateIndexCount() {
        if (isSuccess) {
            binding.tvStepCount.text = getString(R.string.step_by_step_end)
        } else {
            binding.tvStepCount.text =
                resources.getString(
                    R.string.step_by_step_steps_count,
                    stepIndex,
                    recipeViewModel.currentRecipe?.steps?.size ?: 0
                ).format()
        }
    }

}
