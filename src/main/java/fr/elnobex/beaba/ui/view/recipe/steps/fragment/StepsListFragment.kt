/*
 * Lists the steps of a recipe, lets each one be opened or swiped away, and offers a button that
 * leads on to adding a step. Every start retitles the RecipeStepsActivity toolbar, hides its
 * search field and records this fragment as currentFragment. It then rebuilds the list, the swipe
 * handling and the button listener. Tapping a step navigates with that step under "key_step",
 * while the button navigates with no arguments.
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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.FragmentStepsListBinding
import fr.elnobex.beaba.ui.component.listener.SwipeToDeleteCallback
import fr.elnobex.beaba.ui.extension.navOptions
import fr.elnobex.beaba.ui.view.recipe.adapter.StepsListAdapter
import fr.elnobex.beaba.ui.view.recipe.steps.RecipeStepsActivity

class StepsListFragment : Fragment(), LifecycleObserver {

    private lateinit var binding: FragmentStepsListBinding
    /**
     * Assigned in initUI, which onStart calls after initToolbar; touching it before the first
     * start throws.
     */
    private lateinit var stepsListAdapter: StepsListAdapter

    companion object {
        fun newInstance() = StepsListFragment().apply {
            // The bundle is empty, so this screen carries no values in its arguments.
            arguments = Bundle()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStepsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()

        initToolbar()
        initUI()
    }

    fun initToolbar() {
        (activity as RecipeStepsActivity).apply {
            binding.toolbarSteps.title = resources.getString(R.string.label_my_note_book_my_creation_add_steps_title)
            binding.etSearchIngredientSteps.visibility = View.GONE
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            currentFragment = this@StepsListFragment
        }
    }

    fun initUI() {
        binding.rvSteps.apply {
            layoutManager = LinearLayoutManager(context)
            // Inside rvSteps.apply, binding still means this fragment's binding, because
            // RecyclerView has no such member. The adapter receives the clSteps layout together
            // with the tap callback.
            stepsListAdapter = StepsListAdapter(binding.clSteps) { step ->
                findNavController().navigate(
                    R.id.navigation_steps_type_add,
                    bundleOf("key_step" to step),
                    navOptions
                )
            }
            adapter = stepsListAdapter

            // Swipe a step to delete it
            val swipeHandler = SwipeToDeleteCallback(stepsListAdapter)
            val itemTouchHelper = ItemTouchHelper(swipeHandler)
            // Here this is the RecyclerView from apply, so swipe gestures are tracked on rvSteps.
            itemTouchHelper.attachToRecyclerView(this)
        }

        binding.addStepsExtendedFab.setOnClickListener {
            // Passes null arguments, unlike a step tap, which sends the step to a different
            // destination.
            findNavController().navigate(R.id.action_navigation_steps_type, null, navOptions)
        }
    }
}
