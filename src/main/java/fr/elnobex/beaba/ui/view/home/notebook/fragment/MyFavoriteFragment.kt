/*
 * Shows the recipes returned by a favorites search in a list, or an empty-state layout when there
 * are none. The smart flag read in onCreate shapes the search parameters, and onViewCreated builds
 * the adapter and starts the search. The adapter's callbacks open recipe details, remove an item
 * and send its favorite state to the view model, and record which position was opened. That
 * position lets onActivityResult update one item later, and every path ends in handleEmptyView to
 * switch between list and empty view.
 */
package fr.elnobex.beaba.ui.view.home.notebook.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentMyFavoriteBinding
import fr.elnobex.beaba.ui.extension.getApplicationContext
import fr.elnobex.beaba.ui.extension.moveToRecipeDetail
import fr.elnobex.beaba.ui.view.adapter.RecipeListAdapter

class MyFavoriteFragment : Fragment(), LifecycleObserver {

    /**
     * Read once in onCreate from the application context; when true, the search adds an isSmart
     * flag to its parameters.
     */
    private var isSmart = false

    companion object {
        @JvmStatic
        fun newInstance(): MyFavoriteFragment {
            return MyFavoriteFragment().apply {
                arguments = Bundle()
            }
        }
    }

    private lateinit var binding: FragmentMyFavoriteBinding
    private var recipeListAdapter: RecipeListAdapter? = null

    /**
     * The instance is scoped to the hosting activity, and first access throws if the fragment has
     * no activity.
     */
    private val recipeViewModel: RecipeViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, ViewModelFactory(it)).get(
                RecipeViewModel::class.java
            )
        } ?: throw IllegalStateException("Activity is not attached")
    }

    /**
     * Touches binding, so it only works once onCreateView has inflated the layout.
     */
    private val onLoading: (Boolean) -> Unit = { isLoading ->
        binding.layoutProgressBar.progressLayout.visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSmart = getApplicationContext().babyCookSmart
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyFavoriteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMyFavorites()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 101 is handled; the extras flag may be null if the returned intent
        // carries none.
        if (resultCode == 101) {
            recipeListAdapter?.apply {
                // Uses the position saved by the adapter's third callback when the detail screen
                // was opened.
                refreshFavoriteItem(selectedAdapterPosition, data?.extras?.getBoolean("recipe_favorite"))
            }
            handleEmptyView()
        }
    }

    /**
     * Stays NO_POSITION until an item reports its position.
     */
    private var selectedAdapterPosition = RecyclerView.NO_POSITION
    private fun initMyFavorites() {
        recipeListAdapter = RecipeListAdapter(
            { recipe, view, _ ->
                moveToRecipeDetail(recipe, view, null, "RECIPE", null)
            },
            { recipe, position ->
                recipeListAdapter?.removeItem(position)
                // The row is removed from the list even when isFavorite is null, but the view
                // model is only called when it is non-null, and its empty callbacks ignore the
                // outcome.
                recipe.isFavorite?.let {
                    recipeViewModel.setRecipeToFavorite(recipe.recipeID, it, null, {}, {})
                }
                recipeListAdapter?.apply {
                    // The empty view appears only once the last row has been removed.
                    if (itemCount == 0) handleEmptyView()
                }
            },
            { _, adapterPosition ->
                selectedAdapterPosition = adapterPosition
            }
        )

        binding.rvMyFavorites.adapter = recipeListAdapter
        binding.createRecipeExtendedFab.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_notebook_to_recipe, null, null)
        }

        val params = Bundle().apply {
            putInt("filter", 1)
            if (isSmart) putBoolean("isSmart", true)
        }

        // Success and failure both end in handleEmptyView, so a failed search with no rows shows
        // the empty view.
        recipeViewModel.searchRecipe(
            null,
            1,
            100,
            params,
            onLoading,
            { result ->
                recipeListAdapter?.notifyData(result.result)
                handleEmptyView()
            },
            {
                handleEmptyView()
            }
        )
    }

    private fun handleEmptyView() {
        // Callbacks can arrive after the view is destroyed, when binding no longer matches a live
        // view.
        if (view == null) return
        if (recipeListAdapter == null) {
            showNoRecords()
            return
        }

        recipeListAdapter?.apply {
            if (itemCount > 0) {
                binding.rvMyFavorites.visibility = View.VISIBLE
                binding.clEmptyView.visibility = View.GONE
            } else {
                showNoRecords()
            }
        }
    }

    private fun showNoRecords() {
        binding.apply {
            rvMyFavorites.visibility = View.GONE
            clEmptyView.visibility = View.VISIBLE
        }
    }
}
