/*
 * Shows a list of recipes fetched through RecipeViewModel, with a button that opens
 * RecipeCreationActivity. onCreateView inflates the binding, then onViewCreated builds the
 * adapter, attaches it and starts the first search. Results coming back from child activities
 * either reload the whole list or patch the single row whose position the adapter last reported
 * into selectedAdapterPosition. After every search, handleEmptyView switches between the list and
 * the empty view and sets the visibility of the hosting HomeActivity's floating button.
 */
package fr.elnobex.beaba.ui.view.home.notebook.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentMyCreationBinding
import fr.elnobex.beaba.ui.extension.moveToRecipeDetail
import fr.elnobex.beaba.ui.view.adapter.RecipeListAdapter
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity
import fr.elnobex.beaba.ui.view.home.HomeActivity

class MyCreationFragment : Fragment(), LifecycleObserver, View.OnClickListener {

    /**
     * Created on first use, so the fragment must be attached by then or checkNotNull throws
     * IllegalStateException. The activity is the owner, so fragments of the same activity get the
     * same instance.
     */
    private val recipeViewModel by lazy {
        val activity = checkNotNull(this.activity) { "Activity is not attached" }
        ViewModelProvider(activity, ViewModelFactory(activity))[RecipeViewModel::class.java]
    }
    /**
     * Assigned in onCreateView, so any access before that throws.
     */
    private lateinit var binding: FragmentMyCreationBinding
    private var recipeListAdapter: RecipeListAdapter? = null
    /**
     * Stays -1 until the adapter reports a position, and is used by the result-101 branch to pick
     * the row to refresh.
     */
    private var selectedAdapterPosition = -1

    /**
     * Passed to searchRecipe so the view model can show and hide the progress overlay.
     */
    private val onLoading = { isLoading: Boolean ->
        binding.layoutProgressBar.progressLayout.isVisible = isLoading
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentMyCreationBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.create_recipe_extended_fab -> {
                openCreateRecipe()
            }
        }
    }

    /**
     * Branches on the result code alone, whatever request started the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            605 -> {
                loadOwnRecipes()
            }

            // A delete or update reloads the full list. Otherwise only the remembered row is
            // patched with the favorite and score extras; Bundle getters return false or 0 when a
            // key is absent.
            101 -> {
                data?.let { result ->
                    if (result.hasExtra("recipe_delete")) {
                        loadOwnRecipes()
                    } else {
                        result.extras?.let { extras ->
                            if (extras.getBoolean("isRecipeUpdated")) {
                                loadOwnRecipes()
                            } else {
                                recipeListAdapter?.refreshItem(
                                    selectedAdapterPosition,
                                    result.extras?.getBoolean("recipe_favorite"),
                                    result.extras?.getInt("recipe_score"),
                                    null,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initMyCreation()
    }

    private fun initMyCreation() {
        // The favorite toggle updates the row first and calls the view model only when isFavorite
        // is non-null, passing empty callbacks, so a failure leaves the row as already changed.
        recipeListAdapter = RecipeListAdapter(
            onRecipeClicked = { recipe, recipeView, _ ->
                moveToRecipeDetail(
                    recipe,
                    recipeView,
                    null,
                    "MY_RECIPE",
                    null
                )
            },
            onRecipeFavoriteClicked = { recipe, position ->
                recipeListAdapter?.updateItem(recipe, position)
                recipe.isFavorite?.let { favorite ->
                    this.recipeViewModel.setRecipeToFavorite(
                        recipe.recipeID,
                        favorite,
                        null,
                        {},
                        {},
                    )
                }
            },
            adapterPositionListener = { _, position ->
                selectedAdapterPosition = position
            }
        )

        // The adapter must exist before loadOwnRecipes, because the success callback feeds it
        // through notifyData.
        binding.rvMyCreation.adapter = recipeListAdapter
        binding.createRecipeExtendedFab.setOnClickListener(this)

        loadOwnRecipes()
    }

    private fun loadOwnRecipes() {
        // The search sends "filter" 3 in the args and asks only for page 1 with limit 100.
        val args = Bundle()
        args.putInt(
            "filter", 3
        )

        recipeViewModel.searchRecipe(
            name = null,
            onLoading = onLoading,
            onSuccess = { recipeList ->
                recipeListAdapter?.notifyData(recipeList.result)
                handleEmptyView()
            }, onError = {
                handleEmptyView()
            },
            args = args,
            page = 1,
            limit = 100,
        )
    }

    /**
     * view?.let skips the work when a search callback arrives after the view is gone. A null or
     * empty adapter, which includes a failed search, shows the empty view.
     */
    fun handleEmptyView() {
        view?.let {
            if (recipeListAdapter != null && recipeListAdapter?.itemCount!! > 0) {
                binding.rvMyCreation.visibility = View.VISIBLE
                floatingVisibility(View.VISIBLE)
                binding.clEmptyView.visibility = View.GONE
            } else {
                showNoRecords()
            }
        }
    }

    /**
     * Casts the host to HomeActivity, so any other host throws ClassCastException here.
     */
    private fun floatingVisibility(visibility: Int) {
        val activity = this.activity as HomeActivity
        activity.setFloatingVisibility(visibility)
    }

    private fun showNoRecords() {
        binding.rvMyCreation.visibility = View.GONE
        floatingVisibility(View.GONE)
        binding.clEmptyView.visibility = View.VISIBLE
        floatingVisibility(View.GONE)
    }

    /**
     * Starts the creation screen with request code 100.
     */
    fun openCreateRecipe() {
        startActivityForResult(
            Intent(requireContext(), RecipeCreationActivity::class.java),
            100
        )
    }

    companion object {
        /**
         * Attaches an empty arguments bundle, so arguments is non-null from creation.
         */
        fun newInstance(): MyCreationFragment = MyCreationFragment().apply {
            arguments = Bundle()
        }
    }
}
