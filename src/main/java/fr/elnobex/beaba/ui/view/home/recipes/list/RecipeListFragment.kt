/*
 * Shows a paged, searchable list of recipes that can be narrowed to one child's age range, diet
 * and allergies, to filter panel values and, on babySmart devices, to a smart tab. The `args`
 * Bundle is the shared query state: onCreate seeds it, searchRecipes writes the child-derived keys
 * and isSmart into it, and handleFilter and callTousLesAPI wipe it with removeParameters.
 * onViewCreated wires the toolbar, tabs and list, then loads the children, and that load's success
 * starts the first search. Paging depends on the `nextUrl` and `loading` pair. The bottom sheet
 * picks a child, starts child creation (request 1100, with result 1101 reloading the children) or
 * returns to all recipes.
 */
package fr.elnobex.beaba.ui.view.home.recipes.list

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.ChildPlaceholderVariant
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.utility.gone
import fr.elnobex.beaba.data.utility.visible
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentRecipeListBinding
import fr.elnobex.beaba.ui.component.custom.DeBouncingQueryTextListener
import fr.elnobex.beaba.ui.extension.getApplicationContext
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.fullOf
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.getCompatSize
import fr.elnobex.beaba.ui.extension.getRangeTypeWithAge
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.loadImageCircular
import fr.elnobex.beaba.ui.extension.moveToRecipeDetail
import fr.elnobex.beaba.ui.extension.removeParameters
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.extension.sp
import fr.elnobex.beaba.ui.view.adapter.RecipeListAdapter
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.recipes.filter.FilterFragment
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity
import kotlin.lazy

/**
 * HomeActivity is reached only through safe casts, so under any other host the toolbar, title and
 * backdrop menu updates are skipped instead of failing.
 */
class RecipeListFragment : Fragment() {

    private lateinit var binding: FragmentRecipeListBinding
    /**
     * Scoped to the hosting activity, so other fragments of that activity get the same instance.
     * First access before the fragment is attached throws IllegalStateException.
     */
    private val childViewModel: ChildViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, ViewModelFactory(it)).get(ChildViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }
    /**
     * Same activity scoping as childViewModel. Its tabSelected value is read by searchRecipes to
     * decide isSmart.
     */
    private val recipeViewModel: RecipeViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, ViewModelFactory(it)).get(RecipeViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    /**
     * Last non-null text from the search view, passed as the name to every search. It stays null
     * until the user types.
     */
    private var recipeName: String? = null

    /**
     * Source of the rangeTypes, diets and allergenics keys in searchRecipes. Null means the FAB
     * shows "all recipes" and no child keys are written.
     */
    private var selectedChild: ChildWithItsAllergy? = null

    /**
     * Passed to searchRecipe only when showLoading is true. It is also called with false when the
     * child is too young and no request is made.
     */
    private val onLoading = { isLoading: Boolean ->
        binding.layoutProgressBar.progressLayout.isVisible = isLoading
    }
    /**
     * Reused across animateBackdrop calls so a running backdrop animation can be ended and
     * cancelled before the next one starts.
     */
    private val animatorSet = AnimatorSet()
    /**
     * Next-page URL from the last response. Empty means no further page, which keeps the scroll
     * listener from requesting more.
     */
    private var nextUrl: String = ""
    /**
     * In-flight guard for paging: set by the scroll listener and cleared on paging success, paging
     * error and every fresh search.
     */
    private var loading = false
    /**
     * Mutated in place by every search and filter change. A key persists across calls until it is
     * overwritten or removed, so an earlier child's diet can remain while no child is selected.
     */
    private val args = Bundle()
    /**
     * Lets the toolbar navigation click decide whether the title stays hidden behind the open
     * search field.
     */
    private var isSearchOpen = false
    /**
     * Row last reported by the adapter, refreshed when a detail screen returns result 101. It
     * stays -1 until a report arrives.
     */
    private var selectedAdapterPosition = -1
    private var recipeListAdapter: RecipeListAdapter? = null
    /**
     * Read once in onCreate. It decides whether the tab layout is shown and whether isSmart can
     * become true.
     */
    private var babySmart: Boolean = false

    companion object {
        /**
         * The arguments are a non-null but empty Bundle. In onCreate this fails both branches, so
         * args starts without the filter, orderBy and sort defaults.
         */
        fun newInstance(): RecipeListFragment {
            return RecipeListFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true)
        babySmart = getApplicationContext().babyCookSmart
        hideKeyboard()

        // Three cases: with no arguments, the defaults are filter 0, orderBy pertinence and sort
        // DESC. With isSmart true in the arguments, isSmart is set plus the same ordering. Any
        // other arguments, including an empty Bundle, leave args empty.
        if (arguments == null) {
            args.putInt("filter", 0)
            args.putString("orderBy", "pertinence")
            args.putString("sort", "DESC")
        } else if (!requireArguments().isEmpty && requireArguments().getBoolean("isSmart", false)) {
            args.putBoolean("isSmart",true)
            args.putString("orderBy", "pertinence")
            args.putString("sort", "DESC")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentRecipeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_recettes, menu)
        // Opens the backdrop by sliding the list down. With a 2000 px screen and a reveal height
        // resolving to 400 px, the list moves 1600 px, leaving a 400 px strip at the bottom.
        menu.findItem(R.id.action_filter).setOnMenuItemClickListener {
            (activity as? HomeActivity)?.binding?.tvTitle?.visibility = View.VISIBLE
            val displayMetrics: DisplayMetrics = resources.displayMetrics
            val deviceHeight = displayMetrics.heightPixels
            val backLayer =
                deviceHeight - binding.clRecipeList.context.getCompatSize(R.dimen.shr_product_grid_reveal_height)
            animateBackdrop(true, backLayer.toFloat())
            true
        }

        // Clears the embedded FilterFragment if there is one, then passes clearFilter true.
        // handleFilter therefore skips the backdrop animation but still wipes args, drops the
        // selected child and searches again.
        menu.findItem(R.id.action_refresh).setOnMenuItemClickListener {
            (childFragmentManager.findFragmentById(R.id.filterFragment) as? FilterFragment)?.clearFilters()
            handleFilter(hashMapOf(), true)
            true
        }

        // The built-in SearchView parts are reached through appcompat ids to restyle the text
        // field and both icons.
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        val searchEditText =
            searchView.findViewById(androidx.appcompat.R.id.search_src_text) as TextView
        searchEditText.typeface = searchView.context.getCompatFont(R.font.omnes_medium)
        searchEditText.setHint(R.string.search_hint)
        searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
            .apply {
                setImageResource(R.drawable.ic_cross_green)
            }
        searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_button)
            .apply {
                setImageResource(R.drawable.ic_search_green_teal)
            }
        // Binds the search view to the searchable configuration of the hosting activity's
        // component.
        val searchManager = requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(
            searchManager.getSearchableInfo(
                requireActivity().componentName
            )
        )
        // Every non-null query text replaces recipeName and runs a fresh first-page search without
        // the full-screen loader.
        searchView.setOnQueryTextListener(
            DeBouncingQueryTextListener(this.lifecycle) { newText ->
                newText?.let {
                    recipeName = newText
                    searchRecipes(recipeName, false, false)
                }
            }
        )

        // While the search field is open the toolbar title is hidden; the close listener below
        // restores it.
        searchView.setOnSearchClickListener {
            isSearchOpen = true
            (activity as? HomeActivity)?.binding?.tvTitle?.visibility = View.GONE
        }

        // Returning false lets SearchView run its default close handling after the flag and title
        // are reset.
        searchView.setOnCloseListener {
            isSearchOpen = false
            (activity as? HomeActivity)?.binding?.tvTitle?.visibility = View.VISIBLE
            false
        }

        // Caps the expanded search field at 80% of screen width, for example 864 px on a 1080 px
        // wide screen.
        searchView.maxWidth = (resources.displayMetrics.widthPixels * 0.8).toInt()
        super.onCreateOptionsMenu(menu, inflater)
    }
    /**
     * Dispatch is on resultCode, not requestCode. Result 101 updates one row in place, and 1101
     * reloads the children with the newest one selected.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            101 -> {
                // Missing data or extras give null for each field. A missing key inside present
                // extras gives false or 0 instead.
                recipeListAdapter?.refreshItem(
                    selectedAdapterPosition,
                    data?.extras?.getBoolean("recipe_favorite"),
                    data?.extras?.getInt("recipe_score"),
                    data?.extras?.getBoolean("isBeabaetMoi")
                )
            }

            1101 -> getChildrenAndInitExtendedFab(true)
        }
    }
    /**
     * The order matters: the adapter must exist before any search result arrives, because the
     * result callbacks reach it only through the nullable recipeListAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolBar()
        initTabLayout()
        initRecyclerView()
        getChildrenAndInitExtendedFab(false)
    }

    /**
     * Both tabs run the same fresh search. The difference comes from searchRecipes reading
     * tabSelected.value, where tab 0 with babySmart sends isSmart true and tab 1 sends false.
     */
    private fun initTabLayout() {
        if (babySmart) {
            binding.tabLayout.visible()
            recipeViewModel.setTabSelected(0)
            recipeViewModel.tabSelected.observe(viewLifecycleOwner) {
                when (it) {
                    0 -> searchRecipes(recipeName, pagination = false, true)
                    1 -> searchRecipes(recipeName, pagination = false, true)

                }
            }
            setTabListener()
        } else {
            binding.tabLayout.gone()
        }
    }

    /**
     * A null tab maps to position 0. Reselecting a tab does nothing, so it does not search again.
     */
    private fun setTabListener() {
        binding.tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                recipeViewModel.setTabSelected(tab?.position ?: 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Runs only under HomeActivity. The navigation click closes the backdrop by animating the list
     * back to translationY 0, after hiding the keyboard and setting the title for the current
     * search state.
     */
    private fun initToolBar() {
        val homeInstance = (activity as? HomeActivity)
        if (homeInstance != null) {
            homeInstance.setToolBarAttributes(RecipeListFragment::class.java.simpleName)
            homeInstance.setFloatingVisibility(View.GONE)

            homeInstance.binding.toolbar.setNavigationOnClickListener {
                if (isSearchOpen) {
                    (activity as? HomeActivity)?.binding?.tvTitle?.visibility = View.GONE
                } else {
                    (activity as? HomeActivity)?.binding?.tvTitle?.visibility = View.VISIBLE
                }
                homeInstance.hideKeyboard()
                animateBackdrop(false, 0f)
            }
        }
    }

    private fun initRecyclerView() {
        binding.rvRecettes.apply {
            // A recipe click sends the selected child's id, or null, to the detail screen. A
            // favorite click updates the row before the request. If the request fails, isFavorite
            // is set to false and the row is redrawn. Recipes whose isFavorite is null send no
            // request.
            recipeListAdapter = RecipeListAdapter(
                onRecipeClicked = { recipe, view, _ ->
                    moveToRecipeDetail(
                        recipe,
                        view,
                        if(selectedChild!=null) (selectedChild?.child?.childID as RemoteID.RealID).id else null,
                        "RECIPE",
                        null
                    )

                },
                onRecipeFavoriteClicked = { recipe, pos ->
                    recipeListAdapter?.updateItem(recipe, pos)
                    recipe.isFavorite?.let { isFav ->
                        recipeViewModel.setRecipeToFavorite(
                            recipe.recipeID,
                            isFav,
                            onLoading = null,
                            onSuccess = {},
                            onError = { error ->
                                recipe.isFavorite = false
                                recipeListAdapter?.updateItem(recipe, pos)
                                error.message?.let { showMessage(it) }
                            })
                    }
                },
                adapterPositionListener = { _, pos ->
                    selectedAdapterPosition = pos
                },
            )

            adapter = recipeListAdapter
            // Fires on each scroll state change while the list cannot scroll further down
            // (direction 1). A request goes out only if none is pending and nextUrl is non-empty,
            // so after the last page nothing is sent.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (!recyclerView.canScrollVertically(1)) {
                        if (!loading && nextUrl.isNotEmpty()) {
                            loading = true
                            searchRecipes(recipeName, pagination = true, false)
                        }
                    }
                }
            })
        }
    }

    /**
     * Builds a rounded grey background at alpha 128 of 255, roughly half opacity. It uses the
     * bar's width and height at the time it runs, then hides the bar until paging loading shows
     * it.
     */
    private fun initPaginationProgressBar() {
        binding.paginationProgressBar.apply {
            val progressBarDrawable = ShapeDrawable(
                RoundRectShape(
                    dpF(8).fullOf(8),
                    RectF(
                        0f,
                        0f,
                        this.width.toFloat(),
                        this.height.toFloat()
                    ),
                    null
                )
            )
            progressBarDrawable.paint.color = context.getCompatColor(R.color.cool_grey)
            progressBarDrawable.paint.alpha = 128
            background = progressBarDrawable
            hide()
        }
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, so the background is rebuilt from the bar's current size each
        // time the fragment becomes visible.
        initPaginationProgressBar()
    }

    /**
     * Guests get no FAB and a search without child data. Otherwise the loader is shown and the
     * children are fetched. On error the loader is hidden and no search runs. On success the
     * FilterFragment gets the list, the FAB is updated and a search runs.
     */
    private fun getChildrenAndInitExtendedFab(isNewChild: Boolean) {
        if (!NetworkingManager.get(requireContext()).isGuestSession()) {
            binding.layoutProgressBar.progressLayout.visibility = View.VISIBLE
            childViewModel.getAllChildren(
                onError = { error ->
                    binding.layoutProgressBar.progressLayout.visibility = View.GONE
                    error.message?.let { showMessage(it) }
                },
                onSuccess = { response ->
                    (childFragmentManager.findFragmentById(R.id.filterFragment) as? FilterFragment)?.updateChildren(response)
                    binding.menuExtendedFab.apply {
                        // An existing selection is kept across reloads, and the first child is
                        // used only when none is selected.
                        if (response.isNotEmpty()) {
                            if (selectedChild == null) {
                                selectedChild = response.first()
                            }
                            // After creating a child the newest entry wins. For children A, B, C
                            // with A selected, isNewChild true selects C.
                            if (isNewChild) {
                                selectedChild = response.last()
                            }

                            setFabText(
                                getString(
                                    R.string.child_picker_view_child_name_label_format,
                                    selectedChild?.child?.name
                                )
                            )

                           // A null picture uri falls back to a ChildPlaceholderVariant resource;
                           // otherwise the image loads from the uri.
                           if (selectedChild?.child?.picture?.uri == null) {
                               setLeftImageFromResource(ChildPlaceholderVariant.randomValue())
                            } else {
                                setLeftImageFromUrl(
                                    selectedChild?.child?.picture?.uri
                                )
                           }

                        } else {
                            // An empty list puts the FAB in "all recipes" mode with image resource
                            // 0.
                            setFabText(getString(R.string.all_recipes))
                            setLeftImageFromResource(0)
                        }
                        // The click captures this response, so the sheet lists the children as of
                        // the latest successful load.
                        setOnClickListener {
                            createAndShowChildBottomSheet(response)
                        }
                        visibility = View.VISIBLE
                        searchRecipes(recipeName, pagination = false, true)
                    }
                }
            )
        } else {
            binding.menuExtendedFab.visibility = View.GONE
            searchRecipes(recipeName, pagination = false, true)
        }
    }

    /**
     * Fresh searches replace the list and reset paging; paged searches append to it. Both send the
     * shared args after adding the child's keys and isSmart.
     */
    private fun searchRecipes(name: String?, pagination: Boolean, showLoading: Boolean) {
        binding.childFourMonthPlaceholder.root.visibility = View.GONE
        binding.rvRecettes.visibility = View.VISIBLE
        // Child keys are written only while a child is selected. With no child, previously written
        // keys stay until removeParameters clears them.
        selectedChild?.let {
            it.child.dateOfBirth.getRangeTypeWithAge()?.let { rangeTypeValue ->
                when (rangeTypeValue) {
                    "0" -> {
                        // Range "0" shows the too-young placeholder, turns the loader off and
                        // returns before any request, for paged calls too.
                        binding.childFourMonthPlaceholder.root.visibility = View.VISIBLE
                        binding.rvRecettes.visibility = View.GONE
                        binding.childFourMonthPlaceholder.apply {
                            tvPlaceholderTitle.text = resources.getString(R.string.label_child_too_young_title)
                            tvPlaceholderDescription.text = resources.getString(R.string.label_child_too_young_recipe_description)
                        }
                        onLoading(false)
                        return
                    }
                    else -> {
                        // Any other non-null range is sent as rangeTypes; a null range removes the
                        // key.
                        args.putString("rangeTypes", rangeTypeValue)
                    }
                }
            } ?: args.remove("rangeTypes")
            // Omnivore sends no diets key. Any other diet sends its numeric id as a string.
            if (it.child.diet != Diet.Omnivore) {
                args.putString("diets", it.child.diet.dietId.id.toString())
            } else args.remove("diets")

            // Allergy ids are joined with semicolons, so ids 3 and 7 give "3;7". A child without
            // allergies sends an empty string.
            args.putString("allergenics", it.allergies.joinToString(";") {
                (it.allergyID as RemoteID.RealID).id.toString()
            })
        }
        // The request goes to nextUrl. The pagination bar, not the full-screen loader, reflects
        // loading. Success or error both clear `loading`.
        if (pagination) {
            recipeViewModel.searchRecipePagination(
                url = nextUrl,
                name = name,
                args = args.apply {
                    // isSmart is rewritten on every request, true only with babySmart and tab 0,
                    // so a value seeded in onCreate does not survive the first search.
                    if (babySmart && recipeViewModel.tabSelected.value == 0) {
                        putBoolean("isSmart", true)
                    } else {
                        putBoolean("isSmart", false)
                    }
                },
                onLoading = {
                    binding.paginationProgressBar.isVisible = it
                },
                onSuccess = {
                    nextUrl = it.nextPage ?: ""
                    recipeListAdapter?.appendData(it.result)
                    loading = false
                },
                onError = { error ->
                    loading = false
                    error.message?.let { showMessage(it) }
                })
        } else {
            // Clearing nextUrl before the request keeps the scroll listener from fetching an old
            // next page while page 1 (limit 30) loads. On success the list is cleared and
            // refilled, and it scrolls to the top only when results exist. On error the old rows
            // stay.
            nextUrl = ""
            loading = false
            recipeViewModel.searchRecipe(
                name = name,
                page = 1,
                limit = 30,
                args = args.apply {
                    if (babySmart && recipeViewModel.tabSelected.value == 0) {
                        putBoolean("isSmart", true)
                    } else {
                        putBoolean("isSmart", false)
                    }
                },
                onSuccess = {
                    nextUrl = it.nextPage ?: ""
                    recipeListAdapter?.clearData()
                    recipeListAdapter?.notifyData(it.result)
                    if (it.result.isNotEmpty()) {
                        binding.rvRecettes.smoothScrollToPosition(0)
                    }
                },
                onLoading = if (showLoading) onLoading else null,
                onError = { error ->
                    error.message?.let { showMessage(it) }
                },
            )
        }
    }

    /**
     * Builds the child picker: an optional title header, one row per child, then three footers
     * (add child, a divider, all recipes).
     */
    private fun createAndShowChildBottomSheet(children: List<ChildWithItsAllergy>) {
        Log.d("RecipeListFragment.kt", "createAndShowChildBottomSheet: ")
        val bottomSheet = BottomSheetDialog(requireContext())
        val listView = ListView(bottomSheet.context)

        if (children.isNotEmpty()) {
            listView.addHeaderView(
                AppCompatTextView(listView.context).apply {
                    layoutParams = AbsListView.LayoutParams(MATCH_PARENT, dp(48))
                    text = context.getString(R.string.bottom_sheet_recipe_list__title)
                    textSize = 16f
                    setBackgroundColor(context.getCompatColor(R.color.white))
                    setTextColor(context.getCompatColor(R.color.cool_grey))
                    typeface = context.getCompatFont(R.font.omnes_medium)
                    setPadding(dp(16), 0, 0, 0)
                    gravity = Gravity.CENTER_VERTICAL
                })
        }
        listView.adapter = object : BaseAdapter() {

            override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
                // A recycled LinearLayout is reused as is. A new one gets the image at index 0 and
                // the name at index 1, the order the getChildAt calls below rely on.
                val root: LinearLayout = if (view is LinearLayout) view else LinearLayout(parent?.context)
                if (view !is LinearLayout) {
                    root.apply {
                        layoutParams = AbsListView.LayoutParams(MATCH_PARENT, dp(56))
                        setPadding(dp(16), dp(8), 0, dp(8))
                    }

                    root.addView(
                        AppCompatImageView(root.context).apply {
                            layoutParams = AbsListView.LayoutParams(dp(40), dp(40))
                            root.gravity = Gravity.CENTER_VERTICAL
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        })
                    root.addView(
                        AppCompatTextView(root.context).apply {
                            layoutParams = AbsListView.LayoutParams(MATCH_PARENT, dp(56))
                            setPaddingRelative(dp(16), 0, dp(16), 0)
                            gravity = Gravity.CENTER_VERTICAL
                            typeface = context.getCompatFont(R.font.omnes_medium)
                            textSize = 16f
                            setTextColor(getCompatColor(R.color.dark))
                        })
                }

                // ListView wraps this adapter when a header exists, so the position here already
                // excludes the header and indexes children directly.
                val child = children[position]

                // A null picture gets a ChildPlaceholderVariant resource on each bind; otherwise
                // the image is loaded as a circle from the uri.
                if (child.child?.picture == null) {
                    root.getChildAt(0).apply {
                        (this as AppCompatImageView).setImageResource(ChildPlaceholderVariant.randomValue())
                    }
                } else {
                    root.getChildAt(0).apply {
                        (this as AppCompatImageView).loadImageCircular(imageUrl = child.child?.picture?.uri)
                    }
                }
                root.getChildAt(1).apply {
                    (this as AppCompatTextView).text = child.child?.name
                }

                return root
            }

            override fun getItem(position: Int) = children[position]

            override fun getItemId(position: Int) = position.toLong()

            // Only children are counted; the header and footers are added by the ListView around
            // them.
            override fun getCount() = children.size
        }
        // The order in which the footers are added fixes their click positions, used in the
        // listener below.
        listView.addFooterView(
            AppCompatTextView(listView.context).apply {
                layoutParams =
                    AbsListView.LayoutParams(MATCH_PARENT, dp(48) + sp(16))
                text = context.getString(R.string.bottom_sheet_menu_add_child)
                textSize = 16f
                setTextColor(context.getCompatColor(R.color.dark))
                setPadding(dp(24), 0, 0, 0)
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.getCompatDrawable(
                        R.drawable.ic_plus_button
                    ), null, null, null
                )
                compoundDrawablePadding = dp(24)
                typeface = context.getCompatFont(R.font.omnes_medium)
                gravity = Gravity.CENTER_VERTICAL
            })
        listView.addFooterView(View(listView.context).apply {
            layoutParams = AbsListView.LayoutParams(MATCH_PARENT, dp(1))
            setBackgroundColor(getCompatColor(R.color.white_six))
        })
        listView.addFooterView(
            AppCompatTextView(listView.context).apply {
                layoutParams =
                    AbsListView.LayoutParams(MATCH_PARENT, dp(48) + sp(16))
                text = context.getString(R.string.all_recipes)
                textSize = 16f
                setTextColor(context.getCompatColor(R.color.dark))
                setPadding(dp(24), 0, 0, 0)
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.getCompatDrawable(
                        R.drawable.ic_see_all_recipes
                    ), null, null, null
                )
                compoundDrawablePadding = dp(24)
                typeface = context.getCompatFont(R.font.omnes_medium)
                gravity = Gravity.CENTER_VERTICAL
            })
        // With children, position 0 is the header, then the children, then the footers (add child, divider, all recipes)
        listView.setOnItemClickListener { _, _, position, _ ->
            if (children.isNotEmpty()) {
                // The positions here include the header. With 2 children, 1 and 2 pick a child, 3
                // adds a child, 4 is the divider and 5 shows all recipes. Without children, 0 adds
                // a child and 2 shows all recipes.
                if (position in 1..children.size) {
                    updateFabData(children, position)
                } else if (position == children.size + 1) {
                    createChild()
                } else if (position == children.size + 3) {
                    callTousLesAPI()
                }
            } else {
                when (position) {
                    0 -> {
                        createChild()
                    }
                    2 -> {
                        callTousLesAPI()
                    }
                }
            }
            // Any click closes the sheet, including clicks on the header or divider.
            bottomSheet.dismiss()
        }

        bottomSheet.setContentView(listView)
        bottomSheet.show()
    }

    /**
     * The position is a list position including the header, hence children[position - 1]. Picking
     * the already selected child, compared by childID, changes nothing and does not search.
     */
    private fun updateFabData(children: List<ChildWithItsAllergy>, position: Int) {
        val currentChild = binding.menuExtendedFab
        if (selectedChild?.child?.childID != children[position - 1].child.childID) {
            selectedChild = children[position - 1]
            currentChild.apply {
                setFabText(
                    getString(
                        R.string.child_picker_view_child_name_label_format,
                        selectedChild?.child?.name
                    )
                )
                setLeftImageFromUrl(selectedChild?.child?.picture?.uri)
                searchRecipes(recipeName, pagination = false, true)
            }
        }
    }

    /**
     * Drops the child and all args parameters, so the following search sends no child keys and the
     * FAB shows "all recipes".
     */
    private fun callTousLesAPI() {
        binding.menuExtendedFab.apply {
            selectedChild = null
            args.removeParameters()
            setFabText(
                getString(
                    R.string.all_recipes
                )
            )
            setLeftImageFromResource(0)
            searchRecipes(recipeName, pagination = false, true)
        }
    }

    /**
     * The navigation case extra is 1 and the request code is 1100. onActivityResult reloads the
     * children only when the result code is 1101.
     */
    private fun createChild() {
        val intent = Intent(requireContext(), OnBoardingActivity::class.java)
        intent.putExtra(
            "extra_key_navigation_case",
            1
        )
        startActivityForResult(
            intent,
            1100,
            null
        )
    }

    /**
     * Runs only while attached. It removes the old listeners, ends and cancels the previous
     * animation, notifies HomeActivity, then slides clRecipeList to the target translationY over
     * the platform's medium animation time.
     */
    private fun animateBackdrop(backdropShown: Boolean, translationY: Float) {
        if (isAdded) {
            animatorSet.removeAllListeners()
            animatorSet.end()
            animatorSet.cancel()

            (activity as? HomeActivity)?.onMenuUpdate(backdropShown)

            val animator =
                ObjectAnimator.ofFloat(binding.clRecipeList, "translationY", translationY).apply {
                    duration =
                        resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
                    interpolator = AccelerateDecelerateInterpolator()
                }

            animatorSet.play(animator)
            animator.start()
        }
    }

    /**
     * Closes the backdrop unless clearing, then rebuilds args from the map. String, Int and
     * Boolean values are copied, and other types, nulls included, are dropped. For example,
     * {"filter" to 2, "orderBy" to "pertinence"} yields two keys, and with no child id the FAB
     * resets to all recipes.
     */
    fun handleFilter(filterMap: Map<String, Any?>, clearFilter: Boolean) {
        hideKeyboard()
        if (!clearFilter) animateBackdrop(false, 0f)
        args.removeParameters()
        var resetFilter = true

        filterMap.forEach { (key, value) ->
            if (key != "selectedChildId") {
                when (value) {
                    is String -> args.putString(key, value.toString())
                    is Int -> args.putInt(key, value)
                    is Boolean -> args.putBoolean(key, value)
                }
            } else {
                // A RemoteID child id switches the selection asynchronously and keeps the current
                // child for now. The search at the end therefore runs first with the previous
                // child, and updateFabData searches again if the child changes.
                if (value is RemoteID) {
                    updateSelectedChild(value)
                    resetFilter = false
                }
            }
        }

        binding.menuExtendedFab.apply {
            if (resetFilter) {
                selectedChild = null
                setFabText(getString(R.string.all_recipes))
                setLeftImageFromResource(0)
            }
        }

        searchRecipes(recipeName, pagination = false, true)
    }

    /**
     * Refetches the children and finds the matching id. Adding 1 matches the header-inclusive
     * positions that updateFabData expects.
     */
    private fun updateSelectedChild(selectedChildId: RemoteID) {
        childViewModel.getAllChildren(
            onSuccess = { response ->
                response.forEachIndexed { index, item ->
                    if (item.child.childID == selectedChildId) {
                        updateFabData(response, index + 1)
                    }
                }
            }
        )
    }
}
