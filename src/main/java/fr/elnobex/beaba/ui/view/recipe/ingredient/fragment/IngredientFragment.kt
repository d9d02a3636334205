/*
 * Shows the ingredients chosen for a recipe, with swipe-to-delete, inside IngredientsActivity. On
 * each onStart it retitles the host toolbar, hides the host's search field and registers itself as
 * the host's currentFragment, so search text is not forwarded while it is shown. The extended
 * button navigates to the search screen with key_from_prepare set to false.
 */
package fr.elnobex.beaba.ui.view.recipe.ingredient.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.FragmentIngredientBinding
import fr.elnobex.beaba.ui.component.listener.SwipeToDeleteCallback
import fr.elnobex.beaba.ui.extension.navOptions
import fr.elnobex.beaba.ui.view.recipe.adapter.CreateIngredientAdapter
import fr.elnobex.beaba.ui.view.recipe.ingredient.IngredientsActivity

class IngredientFragment : Fragment() {
    private lateinit var binding: FragmentIngredientBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIngredientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The cast throws if the fragment is hosted by any other activity.
     */
    fun initToolbar() = with(activity as IngredientsActivity) {
        binding.toolbar.title = resources.getString(R.string.shared_ingredient_title)
        binding.etSearchIngredient.visibility = View.GONE
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        currentFragment = this@IngredientFragment
    }

    private var createIngredientAdapter: CreateIngredientAdapter? = null

    /**
     * Runs on every return to the foreground, so the toolbar state and the fragment registration
     * are restored after the search screen changes them.
     */
    override fun onStart() {
        super.onStart()
        initToolbar()
        initUI()
    }

    /**
     * Each call builds a new adapter and attaches a new ItemTouchHelper, so the list state is
     * rebuilt on every start.
     */
    fun initUI() = with(binding) {
        rvAddIngredients.layoutManager = LinearLayoutManager(rvAddIngredients.context)
        createIngredientAdapter = CreateIngredientAdapter(clIngredient) {}
        rvAddIngredients.adapter = createIngredientAdapter

        createIngredientAdapter?.let { adapter ->
            val callback = SwipeToDeleteCallback(adapter)
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(binding.rvAddIngredients)
        }
        addIngredientExtendedFab.setOnClickListener {
            findNavController().navigate(
                R.id.action_navigation_search_ingredient,
                bundleOf("key_from_prepare" to false),
                navOptions
            )
        }
    }

    companion object {
        /**
         * Starts with an empty arguments bundle rather than null.
         */
        fun newInstance() = IngredientFragment().apply { arguments = Bundle() }
    }
}
