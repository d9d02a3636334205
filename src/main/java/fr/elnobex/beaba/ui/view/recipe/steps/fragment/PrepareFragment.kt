/*
 * Shows the preparation screen of a recipe step: a list of that step's ingredients and an entry
 * that opens ingredient search. On each start it retitles the RecipeStepsActivity toolbar, hides
 * its search field and registers itself as currentFragment, then it rebuilds the list. Opening
 * search sends KEY_FROM_PREPARE as true. That is the flag SearchIngredientFragment reads to treat
 * RecipeStepsActivity as its host and to show the search field that this fragment hid.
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
import androidx.recyclerview.widget.LinearLayoutManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.dummy_model.Step
import fr.elnobex.beaba.databinding.FragmentPrepareBinding
import fr.elnobex.beaba.ui.extension.navOptions
import fr.elnobex.beaba.ui.view.recipe.adapter.StepsIngredientAdapter
import fr.elnobex.beaba.ui.view.recipe.steps.RecipeStepsActivity

const val KEY_PREPARE = "key_prepare"
const val KEY_FROM_PREPARE = "key_from_prepare"

class PrepareFragment : Fragment(), LifecycleObserver {

    private lateinit var binding: FragmentPrepareBinding
    private var stepsIngredientAdapter: StepsIngredientAdapter? = null

    companion object {
        /**
         * Stores the step as a Parcelable under KEY_PREPARE in the fragment's arguments.
         */
        fun newInstance(step: Step) = PrepareFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_PREPARE, step)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPrepareBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts this fragment into options menu callbacks from the host.
        setHasOptionsMenu(true)
    }

    fun initToolbar() {
        (activity as RecipeStepsActivity).apply {
            binding.toolbarSteps.title = resources.getString(R.string.label_my_note_book_my_creation_to_prepare_title)
            binding.etSearchIngredientSteps.visibility = View.GONE
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            currentFragment = this@PrepareFragment
        }
    }

    override fun onStart() {
        super.onStart()

        initToolbar()
        initUI()
    }

    fun initUI(){
        binding.tvAddIngredient.setOnClickListener {
            // The bundle becomes the arguments of the search destination, so its KEY_FROM_PREPARE
            // check sees true.
            findNavController().navigate(
                R.id.action_navigation_search_steps_ingredient,
                bundleOf(KEY_FROM_PREPARE to true),
                navOptions
            )
        }

        binding.rvPrepare.apply {
            layoutManager = LinearLayoutManager(context)
            // Rebuilt on every start, with an empty click handler.
            stepsIngredientAdapter = StepsIngredientAdapter {}
            adapter = stepsIngredientAdapter
        }
    }
}
