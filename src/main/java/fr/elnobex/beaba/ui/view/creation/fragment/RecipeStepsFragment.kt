/*
 * Shows the ordered step list of the recipe being created and lets the user reorder, delete,
 * restore, open or add steps. The step data lives in the view model of the hosting creation
 * activity. Views are inflated in onCreateView, while onStart sets up the toolbar, list, floating
 * button and observer, so that setup runs again each time the fragment restarts. Adapter callbacks
 * send restore and delete to the view model, and each recipe the view model emits replaces the
 * adapter's steps.
 */
package fr.elnobex.beaba.ui.view.creation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.RecipeCreationViewModel
import fr.elnobex.beaba.databinding.FragmentRecipeCreationStepBinding
import fr.elnobex.beaba.ui.component.listener.SimpleItemTouchHelperCallback
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity
import fr.elnobex.beaba.ui.view.creation.adapter.StepAdapter

class RecipeStepsFragment : Fragment(), LifecycleObserver {

    /**
     * Resolved lazily on first use, so the fragment must be attached to a RecipeCreationActivity
     * by then, or the cast throws.
     */
    private val viewModel: RecipeCreationViewModel by lazy {
        (activity as RecipeCreationActivity).creationViewModel
    }
    /**
     * Assigned only after the adapter exists; the adapter's drag callback reads it later, when a
     * drag starts.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var stepAdapter: StepAdapter
    private lateinit var binding: FragmentRecipeCreationStepBinding

    companion object {
        @JvmStatic fun newInstance(): RecipeStepsFragment = RecipeStepsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this flag onCreateOptionsMenu is not called and the submit action never appears.
        setHasOptionsMenu(true)

        hideKeyboard()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_step_creation, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecipeCreationStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_submit -> {
                // Navigate
                findNavController().navigateUp()
            }
        }
        // Even after navigating up for submit, the result comes from the superclass rather than
        // reporting the item as handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        initToolbar()
        initStepsRecyclerView()
        initFab()
        subscribeUi()
    }

    private fun initToolbar() {
        (activity as? RecipeCreationActivity)?.let { activity ->
            activity.binding.recipeCreationToolbar.also {toolbar ->
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
                toolbar.setTitle(R.string.fragment_recipe_creation_step_of_recipe)
            }
        }
    }

    private fun initStepsRecyclerView() {
        // The callbacks are, in order: restore a step at a position, handle a named action (only
        // "DELETE" is acted on), open the detail screen with the step type id and position, and
        // start a drag for a held view holder.
        binding.stepsRecyclerView.also { recyclerView ->
            stepAdapter = StepAdapter(
                recyclerView,
                { step, position ->
                    viewModel.restoreStepAt(step, position)

                }, { step, action ->
                    when (action) {
                        "DELETE" -> viewModel.removeStepAt(step)
                    }

                }, { step, position ->
                    findNavController().navigate(
                        R.id.action_recipeCreationStepFragment_to_stepDetailFragment,
                        bundleOf(
                            "step_detail_category_id" to step.stepType.id,
                            "step_position" to position
                        )
                    )
                }, { holder ->
                    itemTouchHelper.startDrag(holder)
                }
            )

            // A new adapter is built on every onStart and replaces the previous one on the same
            // RecyclerView.
            recyclerView.adapter = stepAdapter
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.VERTICAL,
                false
            )

            // Because this method runs on every onStart, the count check keeps the separator from
            // being added a second time.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(StepAdapter.StepSeparator())
            }

            // The touch callback wraps the adapter, so drag and swipe gestures reach the adapter
            // through it.
            itemTouchHelper = ItemTouchHelper(
                SimpleItemTouchHelperCallback(stepAdapter)
            )
            itemTouchHelper.attachToRecyclerView(recyclerView)
        }
    }

    private fun initFab() {
        binding.creationStepFab.setOnClickListener {
            findNavController().navigate(
                R.id.action_recipeCreationStepFragment_to_stepTypeFragment
            )
        }
    }

    private fun subscribeUi() {
        // Observed with the fragment as lifecycle owner; each emitted recipe overwrites the
        // adapter's whole step list.
        viewModel.onBoardingRecipe.observe(this, { recipe ->
            stepAdapter.steps = recipe.steps
        })
    }

}
