/*
 * Lists recipes found by RecipeViewModel with filter 4 and switches between that list and an empty
 * view. onCreateView inflates the binding, then onViewCreated builds the adapter and starts the
 * search; both the success and the failure callback end in handleEmptyView. Each fetched recipe is
 * flagged isBeabaRecipe before it reaches the adapter. The adapter's position listener stores the
 * selected row, so onActivityResult can refresh that row from the returned isBeabaetMoi extra.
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
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentBeabaetmoiBinding
import fr.elnobex.beaba.ui.extension.moveToRecipeDetail
import fr.elnobex.beaba.ui.view.adapter.RecipeListAdapter

@Suppress("UNCHECKED_CAST")
class BeabaetMoi : Fragment(), LifecycleObserver {

    /**
     * Scoped to the activity, so it is shared with the activity's other fragments. The first
     * access must happen while the fragment is attached, or it throws IllegalStateException.
     */
    private val recipeViewModel: RecipeViewModel by lazy {
        activity?.run {
            ViewModelProvider(this, ViewModelFactory(this)).get(RecipeViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    private lateinit var binding:FragmentBeabaetmoiBinding

    private var recipeListAdapter: RecipeListAdapter? = null
    /**
     * Stays -1 until the adapter reports a position, and is passed to refreshBeabaetMoiItem as it
     * stands.
     */
    private var selectedAdapterPosition: Int = -1

    /**
     * Passed to searchRecipe to show and hide the progress layout, so the binding must already be
     * set when the callback runs.
     */
    private val onLoading: (Boolean) -> Unit = { isShow ->
        binding.layoutProgressBar.progressLayout.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    companion object {
        fun newInstance() = BeabaetMoi().apply { arguments = Bundle() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSmartCook()
    }

    private fun initSmartCook() {
        with(binding) {
            // The recipe click opens the detail screen with the "RECIPE" tag. The favorite click
            // does nothing here, and the position listener only stores the row.
            recipeListAdapter = RecipeListAdapter(onRecipeClicked = { recipe, imageView, _ ->
                moveToRecipeDetail(
                        recipe,
                        imageView,
                        null,
                        "RECIPE",
                        null
                )
            }, onRecipeFavoriteClicked = { _, _ ->

            }, adapterPositionListener = { _, position ->
                selectedAdapterPosition = position
            })
            rvSmartCook.adapter = recipeListAdapter
            findSmartCookFab.setOnClickListener {
                // The isSmart=true argument tells the destination to open in its smart mode.
                findNavController().navigate(R.id.action_navigation_notebook_to_recipe, Bundle().apply { putBoolean("isSmart",true) })
            }

        }

        // Loads the first 100 smart cook recipes
        recipeViewModel.searchRecipe(null, 1, 100, Bundle().apply { putInt("filter", 4) }, onLoading, {
            // map is used only for its side effect here; the mapped list is discarded and the
            // flagged result list is what goes to the adapter.
            it.result.map { recipe -> recipe.isBeabaRecipe = true }
            recipeListAdapter?.notifyData(it.result)
            handleEmptyView()
        }, {
            // On failure the adapter stays empty, so the empty view is shown.
            handleEmptyView()
        }

        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBeabaetmoiBinding.inflate(inflater,container, false)
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the intent or its extras are null, a null flag reaches the adapter.
        recipeListAdapter?.refreshBeabaetMoiItem(selectedAdapterPosition, data?.extras?.getBoolean("isBeabaetMoi"))
        handleEmptyView()
    }

    private fun handleEmptyView() {
        // The view is null before onCreateView and after the view is destroyed, so a late search
        // callback then changes nothing.
        if (view != null) {
            // The adapter is null only until initSmartCook has run.
            if (recipeListAdapter == null) {
                showNoRecords()
            } else {
                recipeListAdapter?.apply {
                    if (itemCount > 0) {
                        binding.rvSmartCook.visibility = View.VISIBLE
                        binding.clEmptyView.visibility = View.GONE
                    } else {
                        showNoRecords()
                    }
                }
            }

        }
    }

    private fun showNoRecords() {
        with(binding) {
            rvSmartCook.visibility = View.GONE
            clEmptyView.visibility = View.VISIBLE
        }
    }



}
