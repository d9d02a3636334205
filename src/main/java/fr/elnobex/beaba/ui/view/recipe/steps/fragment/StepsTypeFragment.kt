/*
 * Shows the step kinds in a three-column grid and opens the matching screen when one is tapped.
 * Cut steps go to a preparation screen under the key key_prepare, and all other steps go to
 * StepsTypeAddFragment under KEY_STEP. The toolbar and the grid are both rebuilt in onStart, so
 * they are reapplied each time the fragment comes back into view.
 */
package fr.elnobex.beaba.ui.view.recipe.steps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.FragmentStepTypeBinding
import fr.elnobex.beaba.ui.extension.getNavOptions
import fr.elnobex.beaba.ui.view.recipe.adapter.StepsTypeAdapter
import fr.elnobex.beaba.ui.view.recipe.steps.RecipeStepsActivity

class StepsTypeFragment : Fragment(), LifecycleObserver {

    private lateinit var binding: FragmentStepTypeBinding

    companion object {
        /**
         * Arguments start as an empty Bundle because this screen takes no input.
         */
        fun newInstance() = StepsTypeFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStepTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        initToolbar()
        // Each start builds a fresh layout manager and adapter, so the grid is set up from scratch
        // every time.
        initUI()
    }

    fun initToolbar() {
        (activity as RecipeStepsActivity).apply {
            binding.toolbarSteps.title = resources.getString(R.string.label_my_note_book_my_creation_add_steps)
            binding.etSearchIngredientSteps.visibility = View.GONE
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_cross_grey)
            currentFragment = this@StepsTypeFragment
        }
    }

    fun initUI() {
        binding.stepTypeRecyclerView.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = StepsTypeAdapter { step ->
                if (step.type == "step_cut") {
                    findNavController().navigate(
                        R.id.action_navigation_steps_type_prepare, bundleOf(
                            "key_prepare" to step
                        ), getNavOptions()
                    )
                } else {
                    // KEY_STEP matches what StepsTypeAddFragment reads in onCreate, and the bundle
                    // becomes that fragment's arguments.
                    findNavController().navigate(
                        R.id.action_navigation_steps_type_add, bundleOf(
                            KEY_STEP to step
                        ), getNavOptions()
                    )
                }
            }
        }
    }
}
