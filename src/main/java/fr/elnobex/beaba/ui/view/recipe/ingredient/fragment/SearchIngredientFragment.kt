/*
 * Shows a searchable ingredient list and adapts the host activity's toolbar for that search. The
 * boolean stored under KEY_FROM_PREPARE picks the host: when it is true the fragment expects
 * RecipeStepsActivity, otherwise IngredientsActivity. In either case it shows and clears that
 * activity's search field and records itself as the activity's currentFragment. onStart runs
 * initToolbar and then initUI, so both run again on every start. Typed text reaches the list
 * through filterIngredients, which forwards it to the adapter that initUI creates.
 */
package fr.elnobex.beaba.ui.view.recipe.ingredient.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.FragmentSearchIngredientBinding
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.view.recipe.adapter.SearchIngredientAdapter
import fr.elnobex.beaba.ui.view.recipe.ingredient.IngredientsActivity
import fr.elnobex.beaba.ui.view.recipe.steps.RecipeStepsActivity
import fr.elnobex.beaba.ui.view.recipe.steps.fragment.KEY_FROM_PREPARE

class SearchIngredientFragment : Fragment() {

    private lateinit var binding: FragmentSearchIngredientBinding
    /**
     * Stays null until initUI runs, so a filterIngredients call before the first start does
     * nothing.
     */
    private var searchIngredientAdapter: SearchIngredientAdapter? = null

    companion object {
        fun newInstance(fromPrepare: Boolean) =
            SearchIngredientFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_FROM_PREPARE, fromPrepare)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchIngredientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected below would not receive the home item.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item hides the keyboard and pops the activity's fragment back stack, but the
        // result of super is still returned.
        if (item.itemId == android.R.id.home) {
            hideKeyboard()
            activity?.supportFragmentManager?.popBackStack()
        }
        return super.onOptionsItemSelected(item)
    }

    fun initToolbar() {
        try {
            // If arguments is missing, the !! throws, and if the host is of the other type, the
            // cast throws; both cases land in the catch and leave the toolbar unchanged. A bundle
            // without the key reads as false and takes the IngredientsActivity branch.
            if (arguments?.getBoolean(KEY_FROM_PREPARE)!!) {
                (activity as RecipeStepsActivity).apply {
                    // Inside apply the activity is the innermost receiver, so binding here means
                    // the activity's binding, not this fragment's.
                    binding.toolbarSteps.title = ""
                    binding.etSearchIngredientSteps.visibility = View.VISIBLE
                    binding.etSearchIngredientSteps.setText("")
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
                    currentFragment = this@SearchIngredientFragment
                }
            } else {
                (activity as IngredientsActivity).apply {
                    binding.toolbar.title = ""
                    binding.etSearchIngredient.visibility = View.VISIBLE
                    binding.etSearchIngredient.setText("")
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_cross_grey)
                    currentFragment = this@SearchIngredientFragment
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()

        initToolbar()
        initUI()
    }

    fun initUI() {
        binding.rvAddIngredients.apply {
            layoutManager = LinearLayoutManager(context)
            // A new adapter with an empty click handler replaces the previous one on every start.
            searchIngredientAdapter = SearchIngredientAdapter {}
            adapter = searchIngredientAdapter
        }
    }

    fun filterIngredients(searchString: String) {
        searchIngredientAdapter?.filterIngredients(searchString)
    }
}
