/*
 * Shows recipes that can replace one recipe in a child's meal, and lets the user search them and
 * pick a substitute. The three IDs given to newInstance are stored in the fragment arguments and
 * read again each time a search runs or a recipe is chosen. On every start the toolbar, list and
 * progress bar are set up, and a search with no query fills the list. Typing three or more
 * characters in the toolbar SearchView reruns the search with that text through the
 * activity-scoped RecipeViewModel. A recipe's add button asks MenuViewModel to swap it into the
 * menu and then goes back, while tapping the row opens the recipe detail.
 */
package fr.elnobex.beaba.ui.view.home.menu.replacement

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentRecipeReplacementBinding
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.getApplicationContext
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.makeToast
import fr.elnobex.beaba.ui.extension.moveToRecipeDetail
import fr.elnobex.beaba.ui.extension.setupBeabaTheme
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.menu.replacement.adapter.OffsetDecoration
import fr.elnobex.beaba.ui.view.home.menu.replacement.adapter.RecipeReplacementAdapter

/**
 * The lateinit binding, adapter and menu are only usable after onCreateView, onStart and
 * onCreateOptionsMenu have run.
 */
class RecipeReplacementFragment : Fragment(), LifecycleObserver {

    companion object {
        const val KEY_CHILD_ID = "key_child_id"
        const val KEY_MEAL_TYPE_ID = "key_meal_type_id"
        const val KEY_MEAL_RECIPE_ID = "key_meal_recipe_id"

        /**
         * Bundle.getInt returns 0 for a missing key, so the later null checks on these IDs only
         * fail when the arguments bundle itself is absent.
         */
        fun newInstance(childID: Int, mealTypeID: Int, mealRecipeID: Int): RecipeReplacementFragment {
            return RecipeReplacementFragment().apply {
                arguments = bundleOf(KEY_CHILD_ID to childID, KEY_MEAL_TYPE_ID to mealTypeID, KEY_MEAL_RECIPE_ID to mealRecipeID)
            }
        }
    }

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance. First
     * access before the fragment is attached throws IllegalStateException.
     */
    private val recipeViewModel: RecipeViewModel by lazy {
        activity?.let { ViewModelProvider(it, ViewModelFactory(it))[RecipeViewModel::class.java] }
            ?: throw IllegalStateException("Activity is not attached")
    }

    /**
     * Same activity scope and attachment rule as recipeViewModel. It carries out the menu update
     * when a replacement recipe is added.
     */
    private val menuViewModel: MenuViewModel by lazy {
        activity?.let { ViewModelProvider(it, ViewModelFactory(it))[MenuViewModel::class.java] }
            ?: throw IllegalStateException("Activity is not attached")
    }

    /**
     * Read once in onCreate from the application's babyCookSmart and passed to every search and
     * menu update.
     */
    private var isSmart: Boolean = false

    /**
     * Assigned in onCreateOptionsMenu. onOptionsItemSelected reads it, so a selection must not
     * arrive before the options menu is built.
     */
    private lateinit var menu: Menu
    lateinit var binding: FragmentRecipeReplacementBinding
    lateinit var recipeAdapter: RecipeReplacementAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment receives neither onCreateOptionsMenu nor
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        isSmart = getApplicationContext().babyCookSmart
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRecipeReplacementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_recipe_replacement, menu)
        // The SearchView is styled and given its query listener before the menu reference is
        // stored.
        initSearchView(menu)
        this.menu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handledClick = when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            R.id.action_recipe_search -> true
            else -> super.onOptionsItemSelected(item)
        }
        // Runs after every selection other than the search item itself, including back navigation.
        // It re-triggers the search item's action each time.
        if (item.itemId != R.id.action_recipe_search) {
            menu.performIdentifierAction(R.id.action_recipe_search, 0)
        }
        return handledClick
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 101 pops the stack, back to navigation_menus. Passing false keeps that
        // destination on the stack, so it becomes the visible screen.
        if (resultCode == 101) {
            findNavController().popBackStack(R.id.navigation_menus, false)
        }
    }

    private fun initToolBar() {
        (activity as? HomeActivity)?.apply {
            setToolBarAttributes(RecipeReplacementFragment::class.java.simpleName)
            binding.toolbar.apply {
                setNavigationOnClickListener {
                    onBackPressed()
                }
                setNavigationIcon(R.drawable.ic_arrow_back)
            }
            // The keyboard is hidden on every start, including a return from the recipe detail
            // screen.
            this@RecipeReplacementFragment.hideKeyboard()
        }
    }

    private fun initRecipeRecyclerView() {
        binding.recipeReplacementRecyclerView.apply {
            // A new adapter replaces any previous one on every onStart. launchEmptySearch then
            // fills it with data.
            recipeAdapter = RecipeReplacementAdapter(
                onAddButtonClick = { recipe, _, _ ->
                    menuViewModel.updateMenuRecipe(
                        childID = arguments?.getInt(KEY_CHILD_ID) ?: throw IllegalArgumentException("$KEY_CHILD_ID  must not be null"),
                        mealRecipeID = arguments?.getInt(KEY_MEAL_RECIPE_ID) ?: throw IllegalArgumentException("$KEY_MEAL_RECIPE_ID  must not be null"),
                        newRecipeID = recipe.recipeID,
                        isSmart = isSmart,
                        onLoading = { isLoading ->
                            view?.run {
                                // view?.run skips the progress bar once the fragment has no view,
                                // for example when loading ends after onDestroyView.
                                binding.recipeReplacementProgressBar.run {
                                    if (isLoading) show() else hide()
                                }
                            }
                        },
                        onSuccess = {
                            requireContext().makeToast(R.string.menu_update_recipe_success)
                            requireActivity().onBackPressed()
                        }
                    )
                },
                onItemClick = { recipe, transitionView, _ ->
                    moveToRecipeDetail(recipe, transitionView, arguments?.getInt(KEY_CHILD_ID), "ADD_RECIPE", arguments?.getInt(KEY_MEAL_RECIPE_ID), withAnimation = false)
                }
            )
            // Fades the list and animates its bounds for the layout changes that follow, when the
            // adapter and layout manager are set.
            TransitionManager.beginDelayedTransition(this, TransitionSet().apply {
                addTransition(Fade())
                addTransition(ChangeBounds())
            })
            adapter = recipeAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // onStart can run several times for the same view. This guard stops OffsetDecoration
            // from being added again and again, which would stack up the offsets.
            if (itemDecorationCount == 0) {
                addItemDecoration(OffsetDecoration())
            }
        }
    }

    private fun initProgressBar() {
        binding.recipeReplacementProgressBar.apply {
            setupBeabaTheme()
        }
    }

    /**
     * A null query fills the list before the user types anything. It runs again whenever the
     * search field is cleared.
     */
    private fun launchEmptySearch() {
        with(recipeViewModel) {
            searchRecipeForChild(
                query = null,
                childID = arguments?.getInt(KEY_CHILD_ID) ?: throw IllegalArgumentException("$KEY_CHILD_ID  must not be null"),
                mealID = arguments?.getInt(KEY_MEAL_TYPE_ID) ?: throw IllegalArgumentException("$KEY_MEAL_TYPE_ID  must not be null"),
                isSmart = isSmart,
                onLoading = { isLoading ->
                    view?.run {
                        binding.recipeReplacementProgressBar.run {
                            if (isLoading) show() else hide()
                        }
                    }
                },
                onSuccess = {
                    with(recipeAdapter) {
                        // The whole list is replaced, so every row is redrawn.
                        data = it
                        notifyDataSetChanged()
                    }
                }
            )
        }
    }

    override fun onStart() {
        super.onStart()

        // Order matters: initRecipeRecyclerView must create recipeAdapter before
        // launchEmptySearch's onSuccess writes into it.
        initToolBar()
        initRecipeRecyclerView()
        initProgressBar()
        launchEmptySearch()
    }

    private fun initSearchView(menu: Menu) {
        (menu.findItem(R.id.action_recipe_search).actionView as? SearchView)?.apply {
            // Applies the app font to the SearchView's text field. The next statement fetches that
            // same field to set its hint.
            findViewById<TextView>(androidx.appcompat.R.id.search_src_text).typeface = context.getCompatFont(R.font.omnes_medium)

            with(findViewById<TextView>(androidx.appcompat.R.id.search_src_text)) {
                setHint(R.string.contextual_menu_replace_by)
            }

            findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn).setImageResource(R.drawable.ic_cross_green)
            findViewById<ImageView>(androidx.appcompat.R.id.search_button).setImageResource(R.drawable.ic_search_green_teal)
            val searchManager = requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
            // Uses the searchable configuration declared for the host activity.
            setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Results already update while typing, so a submit only hides the keyboard.
                    // Returning true marks the submit as handled.
                    this@apply.context.hideSoftKeyboard()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // For example, "ca" starts no search, while "car" searches with "car". Every
                    // further character starts a new search.
                    val submit = (newText?.length ?: 0) >= 3
                    if (submit) {
                        with(recipeViewModel) {
                            searchRecipeForChild(
                                query = newText!!,
                                childID = arguments?.getInt(KEY_CHILD_ID) ?: throw IllegalArgumentException("$KEY_CHILD_ID  must not be null"),
                                mealID = arguments?.getInt(KEY_MEAL_TYPE_ID) ?: throw IllegalArgumentException("$KEY_MEAL_TYPE_ID  must not be null"),
                                isSmart = isSmart,
                                onLoading = { isLoading ->
                                    view?.run {
                                        binding.recipeReplacementProgressBar.run {
                                            if (isLoading) show() else hide()
                                        }
                                    }
                                },
                                onSuccess = {
                                    with(recipeAdapter) {
                                        data = it
                                        notifyDataSetChanged()
                                    }
                                }
                            )
                        }
                    } else {
                        // Quand le texte de recherche n'est pas rempli
                        if (newText.isNullOrEmpty()) {
                            // One or two characters do nothing and keep the last results. Only a
                            // cleared field brings back the unfiltered list.
                            launchEmptySearch()
                        }
                    }
                    // Returns true only when a search was started. A text of one or two characters
                    // returns false.
                    return submit
                }
            })
        }
    }

    // Hide keyboard
    private fun Context.hideSoftKeyboard() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token comes from HomeActivity's root view. HIDE_NOT_ALWAYS means a keyboard
        // the user opened explicitly stays visible.
        inputManager.hideSoftInputFromWindow((activity as? HomeActivity)?.binding?.homeRootView?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
