/*
 * Lets the user search for an ingredient while building a recipe and sends the chosen one back
 * into the current onboarding step. The view model comes from the host RecipeCreationActivity.
 * Text typed in the toolbar search view goes to searchIngredient, and this fragment observes that
 * call's results and network states to fill the list and show or hide the progress bar. onStart
 * sets up the list and the observers, and onCreateOptionsMenu sets up the search view. Tapping a
 * result stores it and leaves the screen.
 */
package fr.elnobex.beaba.ui.view.creation.fragment

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.StepCategory
import fr.elnobex.beaba.data.network.NetworkState
import fr.elnobex.beaba.data.viewmodel.RecipeCreationViewModel
import fr.elnobex.beaba.databinding.FragmentRecipeCreationSearchIngredientBinding
import fr.elnobex.beaba.ui.component.custom.DeBouncingQueryTextListener
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity
import fr.elnobex.beaba.ui.view.creation.adapter.RecipeIngredientSearchResultAdapter

class RecipeCreationSearchIngredientFragment : Fragment() {

	/**
	 * Resolved on first use; throws if the fragment is not hosted by a RecipeCreationActivity at
	 * that moment.
	 */
	private val viewModel: RecipeCreationViewModel by lazy {
		val activity = activity as? RecipeCreationActivity
		activity?.creationViewModel ?: throw IllegalStateException("Activity not attached")
	}

	private lateinit var binding: FragmentRecipeCreationSearchIngredientBinding
	private lateinit var searchResultAdapter: RecipeIngredientSearchResultAdapter

	private var stepPosition: Int? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentRecipeCreationSearchIngredientBinding.inflate(inflater, container, false)
		// The key is checked first because getInt returns 0 for a missing key, which could not be
		// told apart from a real position 0.
		stepPosition = if (arguments?.containsKey("step_position") == true) arguments?.getInt("step_position") else null
		return binding.root
	}

	override fun onDestroyView() {
		showProgressBar(false)
		super.onDestroyView()
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.menu_recipe_creation_search_ingredient, menu)
		initSearchView(menu)
		super.onCreateOptionsMenu(menu, inflater)
	}

	private fun initRecyclerView() {
		binding.recipeCreationSearchIngredientResult.run {
			// A tapped result is always stored as "ingredient". Its preparation is also stored as
			// "instruction" unless the current step is PutInBasket. The fragment then pops back.
			searchResultAdapter = RecipeIngredientSearchResultAdapter {
				viewModel.addOnBoardingStepData("ingredient", it)
				if (viewModel.getCurrentOnBoardingStepCategory() != StepCategory.PutInBasket) {
					viewModel.addOnBoardingStepData("instruction", it.preparation)
				}
				activity?.onBackPressed()
			}
			adapter = searchResultAdapter
			layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			// onStart runs on every restart, so this check keeps the divider from being added more
			// than once.
			if (itemDecorationCount == 0) {
				addItemDecoration(RecipeIngredientSearchResultAdapter.SearchDecoration(context))
			}
		}
	}

	private fun subscribeUi() {
		viewModel.searchIngredientResults.observe(this) {
			searchResultAdapter.submitList(it)
		}
		viewModel.searchNetworkStates.observe(this) {
			// Loading and Success are compared by equality, while Error matches any instance of
			// that type; every other state leaves the bar as it is.
			if (it == NetworkState.Loading) {
				showProgressBar(true)
			} else if (it == NetworkState.Success) {
				showProgressBar(false)
			} else if (it is NetworkState.Error) {
				showProgressBar(false)
			}
		}
		// Starts with a null query, the same value sent when the field is emptied or closed.
		viewModel.searchIngredient(null)
	}

	override fun onStart() {
		super.onStart()
		initRecyclerView()
		subscribeUi()
	}

	private fun initSearchView(menu: Menu) {
		(menu.findItem(R.id.action_recipe_creation_search).actionView as? SearchView)?.run {
			isIconified = false
			findViewById<TextView>(R.id.search_src_text).apply {
				typeface = this@run.context.getCompatFont(R.font.omnes_medium)
				setHint(android.R.string.search_go)
			}
			findViewById<ImageView>(R.id.search_close_btn).setImageResource(R.drawable.ic_cross_green)
			findViewById<ImageView>(R.id.search_button).setImageResource(R.drawable.ic_search_green_teal)
			val searchManager = requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
			setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
			// Queries are debounced against this fragment's lifecycle. Empty text maps to null,
			// and a null query is ignored.
			setOnQueryTextListener(DeBouncingQueryTextListener(lifecycle) { query ->
				query?.let {
					if (it.isNotEmpty()) {
						viewModel.searchIngredient(it)
					} else {
						viewModel.searchIngredient(null)
					}
				}
			})
			setOnCloseListener {
				viewModel.searchIngredient(null)
				// Returning false leaves the SearchView's default close behaviour in place.
				false
			}
		}
	}

	private fun showProgressBar(show: Boolean) {
		(activity as? RecipeCreationActivity)?.run {
			binding.recipeCreationProgressBar.isVisible = show
		}
	}
}
