/*
 * Shows a searchable list of ingredients inside FilterSearchActivity and hands the one the user
 * taps back to whoever started that activity. Each start configures the host toolbar, builds a new
 * adapter and runs a search with the last query. Typed text from the toolbar SearchView arrives
 * debounced and goes to searchFilterIngredient. That method cancels the previous collector and
 * streams the view model's results into the adapter. The fields currentQuery and searchJob carry
 * the search state between these calls.
 */
package fr.elnobex.beaba.ui.view.home.recipes.filter

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.FilterIngredient
import fr.elnobex.beaba.data.viewmodel.RecipeFilterViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentRecipeFilterIngredientSearchBinding
import fr.elnobex.beaba.ui.component.custom.DeBouncingQueryTextListener
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.view.home.recipes.filter.adapter.IngredientSearchFilterAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class RecipeFilterIngredientSearchFragment : Fragment() {

    /**
     * Scoped to the host activity, so the view model is shared with that activity. It is created
     * on first use, which throws if the fragment is detached.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            activity ?: throw IllegalStateException("Activity is not attached"),
            ViewModelFactory(activity as Context)
        ).get(RecipeFilterViewModel::class.java)
    }

    private lateinit var binding: FragmentRecipeFilterIngredientSearchBinding
    /**
     * Replaced on every onStart. Results are dropped while it is null.
     */
    private var ingredientSearchFilterAdapter: IngredientSearchFilterAdapter? = null
    /**
     * Kept so that a new search can cancel the collector that is still running.
     */
    private var searchJob: Job? = null
    /**
     * Raw text of the last search, replayed by onStart. Null means no filter.
     */
    private var currentQuery: String? = null

    /**
     * Declaring an options menu is what makes onCreateOptionsMenu, and therefore initSearchView,
     * run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /** Enable the options menu  */
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentRecipeFilterIngredientSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Must come before initSearchView, which looks up action_recipe_creation_search in this
        // menu.
        inflater.inflate(R.menu.menu_recipe_creation_search_ingredient, menu)
        initSearchView(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Init top toolbar.
     */
    private fun initToolBar() {
        // The safe cast means that under any other host the toolbar is left untouched and the
        // keyboard is not hidden.
        val parentActivity = activity as? FilterSearchActivity
        parentActivity?.let {filterSearchActivity ->
            filterSearchActivity.binding.toolbar.setNavigationOnClickListener { filterSearchActivity.onBackPressed() }
            filterSearchActivity.binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
            filterSearchActivity.binding.toolbar.title =
                filterSearchActivity.resources.getString(R.string.add_ingredients)
            hideKeyboard()
        }
    }

    private fun initRecyclerView() {
        binding.recipeFilterSearchIngredientResult.layoutManager =
            LinearLayoutManager(binding.recipeFilterSearchIngredientResult.context, LinearLayoutManager.VERTICAL, false)
        // On tap, the chosen FilterIngredient goes under the "ingredient" extra with RESULT_OK,
        // and the host finishes so the caller gets it as the activity result.
        ingredientSearchFilterAdapter = IngredientSearchFilterAdapter { value: FilterIngredient ->
            val parentActivity = activity as? FilterSearchActivity
            parentActivity?.let {
                val resultIntent = Intent()
                resultIntent.putExtra("ingredient", value)
                it.setResult(Activity.RESULT_OK, resultIntent)
                parentActivity.finish()
            }
        }
        binding.recipeFilterSearchIngredientResult.adapter = ingredientSearchFilterAdapter
    }

    /**
     * The toolbar, adapter and fetch are set up on every start, so returning to the
     * fragment rebuilds the adapter and fetches again with the current query.
     */
    override fun onStart() {
        super.onStart()
        initToolBar()
        initRecyclerView()
        subscribeUi()
    }

    /**
     * Fetch ingredients with the current search query, if any.
     */
    private fun subscribeUi() {
        searchFilterIngredient(currentQuery)
    }

    private fun searchFilterIngredient(query: String?) {
        // Each search launches a new collector in the fragment's lifecycle scope; the
        // previous collector is cancelled first.
        currentQuery = query
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            // A blank query such as "  " is sent as null, so it fetches the same as no query,
            // while currentQuery keeps the raw text.
            val query = if (query.isNullOrBlank()) null else query
            // Equal consecutive emissions are skipped. collectLatest abandons an unfinished submit
            // when newer data arrives.
            viewModel.fetchFilterIngredient(query).distinctUntilChanged().collectLatest {
                // Discards cached row views before each new result set is submitted.
                binding.recipeFilterSearchIngredientResult.recycledViewPool.clear()
                ingredientSearchFilterAdapter?.submitData(it)
            }
        }
    }

    private fun initSearchView(menu: Menu) {
        val searchItem = menu.findItem(R.id.action_recipe_creation_search)
        val searchView = searchItem.actionView as? SearchView
        searchView?.let {
            // Opens the search field expanded instead of as a collapsed icon.
            it.isIconified = false
            val searchTextView: TextView = it.findViewById(R.id.search_src_text)
            searchTextView.typeface = it.context.getCompatFont(R.font.omnes_medium)
            searchTextView.setHint(android.R.string.search_go)
            val closeButton: ImageView = it.findViewById(R.id.search_close_btn)
            closeButton.setImageResource(R.drawable.ic_cross_green)
            val searchButton: ImageView = it.findViewById(R.id.search_button)
            searchButton.setImageResource(R.drawable.ic_search_green_teal)

            // Get SearchView autocomplete object.
            val searchManager =
                requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
            // Binds the SearchView to the searchable configuration of the host activity's
            // component.
            it.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
            // The debounced callback ignores null text and turns empty text into a null query,
            // which lists ingredients unfiltered.
            it.setOnQueryTextListener(DeBouncingQueryTextListener(lifecycle) { query: String? ->
                query?.let {
                    if (query.isNotEmpty()) {
                        searchFilterIngredient(query)
                    } else {
                        searchFilterIngredient(null)
                    }
                }
            })
            // Closing resets the list to the unfiltered search. Returning false lets SearchView
            // run its own close handling.
            it.setOnCloseListener {
                searchFilterIngredient(null)
                false
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment RecipeFilterIngredientSearchFragment.
         */
        @JvmStatic
        fun newInstance() =
            RecipeFilterIngredientSearchFragment().apply {
                // Attaches an empty arguments bundle, because this fragment reads no arguments.
                arguments = Bundle()
            }
    }
}
