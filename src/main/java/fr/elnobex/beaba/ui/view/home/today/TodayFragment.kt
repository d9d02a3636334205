/*
 * Builds the home "today" screen. Once the view exists, it asks HomeViewModel for the home data,
 * turns each present block into a HomeType entry in a fixed order, and hands that list, with a set
 * of callbacks, to a HomeAdapter shown in a vertical RecyclerView. The callbacks open other
 * screens and record clicked positions. onActivityResult then uses those positions and result
 * codes to patch the adapter in place instead of reloading. The toolbar profile icon is loaded
 * with Glide from imageUri, which updateUserIcon fills on every start before forcing a menu
 * rebuild.
 */
package fr.elnobex.beaba.ui.view.home.today

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.dummy_model.HomeType
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.viewmodel.HomeViewModel
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentTodayBinding
import fr.elnobex.beaba.ui.extension.applyFontToItems
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.getApplicationContext
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.moveToRecipeDetail
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.today.adapter.HomeAdapter
import fr.elnobex.beaba.ui.view.home.today.adapter.HomeItemDecoration
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity

/**
 * Must be hosted by HomeActivity, because initToolBar casts the activity to it on every onStart.
 */
class TodayFragment : Fragment(), LifecycleObserver {

    /**
     * Once KEY_ADD_PRODUCT_LATER is true in the PREFERENCE_FILE_HOME file, callHomeAPI stops
     * adding the code 105 entry. ADD_PRODUCT_USER is the extra set to true when ProfileActivity is
     * opened from the adapter's add-product callback.
     */
    companion object {
        const val KEY_ADD_PRODUCT_LATER = "add_product_later"
        const val PREFERENCE_FILE_HOME = "preference_file_home"
        const val ADD_PRODUCT_USER = "args_add_product_user"

        /**
         * Gives the fragment a non-null, empty arguments bundle.
         */
        fun newInstance() = TodayFragment().apply { arguments = Bundle() }
    }

    /**
     * Each view model is created on first use and scoped to the host activity, so it is shared
     * with that activity's other fragments; touching it before the fragment is attached throws
     * IllegalStateException.
     */
    private val userViewModel: UserViewModel by lazy {
        activity?.let {
            ViewModelProvider(
                it,
                ViewModelFactory(it)
            ).get(UserViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }
    /**
     * refreshHome lives here, so anything else in the same activity that sets it to true makes the
     * next onResume reload the home.
     */
    private val homeViewModel: HomeViewModel by lazy {
        activity?.let {
            ViewModelProvider(
                it,
                ViewModelFactory(it)
            ).get(HomeViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }
    private val recipeViewModel: RecipeViewModel by lazy {
        activity?.let {
            ViewModelProvider(
                it,
                ViewModelFactory(it)
            ).get(RecipeViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }
    /**
     * Read once in onCreate and passed to every home request.
     */
    private var isSmart: Boolean = false

    /**
     * Given to getHomeAsync to show or hide the progress overlay; it uses binding, so it must only
     * run after onCreateView.
     */
    private val onLoading = { loading: Boolean ->
        binding.layoutProgressBar.progressLayout.visibility =
            if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Null until the first successful home load, so results handled through ?. before then are
     * ignored.
     */
    private var homeAdapter: HomeAdapter? = null
    /**
     * Outer and inner indexes set by the adapter's position callback, then used for result code
     * 101 to refresh a single item; -1 means nothing has been recorded yet.
     */
    var mainAdapterPosition = -1
    var subAdapterPosition = -1
    /**
     * Empty until updateUserIcon succeeds, and reset to empty when the user request fails.
     */
    private var imageUri: String = ""
    private lateinit var binding: FragmentTodayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        // Cleared because onViewCreated loads the home anyway; if the flag were left true, the
        // first onResume would load it a second time.
        homeViewModel.refreshHome = false
        isSmart = getApplicationContext().babyCookSmart
        hideKeyboard()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentTodayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_today, menu)
        // Falls back to the default typeface and black text when no context is available.
        menu.applyFontToItems(
            context?.getCompatFont(R.font.omnes_medium) ?: Typeface.DEFAULT,
            context?.getCompatColor(R.color.white) ?: Color.BLACK
        )

        // The same drawable is given to Glide as both the placeholder and the error image.
        val drawable = activity?.getCompatDrawable(R.drawable.ic_user)

        // Each menu rebuild starts a fresh load of the current imageUri, cropped to a 32dp circle,
        // into the profile item; Glide.with(this) ties the request to this fragment's lifecycle.
        Glide
            .with(this)
            .asDrawable()
            .load(imageUri)
            .centerCrop()
            .circleCrop()
            .error(drawable)
            .placeholder(drawable)
            .apply(RequestOptions().override(requireContext().dp(32), requireContext().dp(32)))
            .into(object : CustomTarget<Drawable>() {
                // Called when Glide clears the request; the profile item gets the placeholder
                // back.
                override fun onLoadCleared(placeholder: Drawable?) {
                    menu.findItem(R.id.action_profile)?.apply {
                        icon = placeholder
                    }
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?,
                ) {
                    menu.findItem(R.id.action_profile)?.apply {
                        icon = resource
                    }
                }

            })


        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_profile -> {
                // Guests go to ConnectionActivity with the skip button hidden, while signed-in
                // users go to ProfileActivity; every item, this one included, then returns the
                // superclass result.
                if (!NetworkingManager.get(requireContext()).isGuestSession()) {
                    startActivity(Intent(requireContext(), ProfileActivity::class.java), null)
                } else {
                    startActivity(
                        Intent(requireContext(), ConnectionActivity::class.java).apply {
                            putExtra("hide_skip_button", true)
                        },
                        null
                    )
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each new view, so a recreated view reloads the home as well.
        callHomeAPI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 101: back from a recipe, 1101: back from onboarding, 1456: back from adding a product
        when (resultCode) {
            101 -> {
                // Refreshes only the item at the recorded positions, passing the returned
                // favourite flag and score; both are null when the result carries no extras.
                homeAdapter?.refreshItem(
                    mainAdapterPosition,
                    subAdapterPosition,
                    binding.rvHomeListItem,
                    data?.extras?.getBoolean("recipe_favorite"),
                    data?.extras?.getInt("recipe_score")
                )
            }
            1101 -> {
                // Removes the code 106 entry locally, then moves on to the recipe list.
                homeAdapter?.removeAddChildItem()
                findNavController().navigate(
                    R.id.action_navigation_today_to_recipe_list,
                    null,
                    null
                )
            }
            1456 -> {
                // Removes the code 105 entry without reloading the home.
                homeAdapter?.removeAddProductItem()
            }
            else -> Unit
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun updateUserIcon() {
        // Both outcomes end with invalidateOptionsMenu, which runs onCreateOptionsMenu again and
        // starts a new Glide load with the updated imageUri.
        userViewModel.getUserFromAPI({ currentUser ->
            imageUri = currentUser.profileImage?.uri.toString()
            activity?.invalidateOptionsMenu()
        }, {
            imageUri = ""
            activity?.invalidateOptionsMenu()
        })
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the icon is fetched again each time the fragment starts.
        updateUserIcon()
        initToolBar()
    }

    /**
     * Throws ClassCastException under any other activity; also hides the floating button for this
     * screen.
     */
    private fun initToolBar() {
        (activity as HomeActivity).apply {
            setToolBarAttributes(TodayFragment::class.java.simpleName)
            setFloatingVisibility(View.GONE)
        }
    }

    private fun callHomeAPI() {

        // The success handler builds entries in this order: news, 105, 106, 107, one per menu, one
        // per non-empty recipe block, then nutrition; the list shows them in that same order.
        homeViewModel.getHomeAsync(
            isSmart,
            onLoading,
            {

                // Also reset here, so a reload started from onResume clears the flag.
                homeViewModel.refreshHome = false

                val itemsList = arrayListOf<HomeType>()


                // News is added only when blockAddProduct is false. For example, with
                // blockAddProduct true and the preference unset, the list starts with 105; with
                // the preference true, neither news nor 105 is added.
                if (!it.blockAddProduct) {
                    it.blockNews?.let { homeNews ->

                        if (homeNews.isNotEmpty()) {
                            itemsList.add(HomeType(104, homeNews))
                        }
                    }
                }

                if (it.blockAddProduct) {
                    // Comparing with != true treats a missing activity like an unset preference,
                    // so the entry is still added in that case.
                    if (activity?.getSharedPreferences(
                            PREFERENCE_FILE_HOME,
                            Context.MODE_PRIVATE
                        )?.getBoolean(KEY_ADD_PRODUCT_LATER, false) != true
                    ) {
                        itemsList.add(HomeType(105, null))
                    }
                }

                if (it.blockAddChild) {
                    itemsList.add(HomeType(106, null))
                }

                if (it.blockAddMenu) {
                    itemsList.add(HomeType(107, null))
                }


                it.blockMenus?.let { homeMenus ->
                    if (homeMenus.isNotEmpty()) {
                        // Each menu becomes its own code 102 entry.
                        homeMenus.forEach { homeMenu ->
                            itemsList.add(HomeType(102, homeMenu))
                        }
                    }
                }

                it.blockRecipes?.let { homeRecipes ->
                    if (homeRecipes.isNotEmpty()) {
                        // Blocks whose recipes list is null or empty are skipped, so three blocks
                        // with one empty give two entries.
                        homeRecipes.forEach { homeRecipe ->
                            if (!homeRecipe.recipes.isNullOrEmpty()) {
                                itemsList.add(HomeType(103, homeRecipe))
                            }
                        }
                    }
                }

                if(it.blockNutrition != null) {
                    itemsList.add(HomeType(101, it.blockNutrition))
                }


                val recyclerView = binding.rvHomeListItem
                // A new layout manager and adapter are built on every load, replacing the previous
                // ones.
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

                // Callbacks are passed by position, so their order must match HomeAdapter's
                // constructor.
                homeAdapter = HomeAdapter(
                    itemsList,
                    { recipe, view, position ->
                        moveToRecipeDetail(
                            recipe,
                            view,
                            position,
                            "RECIPE",
                            null,
                            false
                        )
                    },
                    { recipe, _ ->
                        recipe.isFavorite?.let {
                            // The request is sent only when isFavorite is known, and its success
                            // and failure handlers do nothing here.
                            recipeViewModel.setRecipeToFavorite(recipe.recipeID, it, null, {}, {})
                        }

                    },
                    { childId, _ ->
                        findNavController().navigate(
                            R.id.action_navigation_today_to_menu,
                            bundleOf("key_child_id" to childId),
                            null
                        )
                    },
                    {
                        // true opens ProfileActivity for a result, where code 1456 removes the
                        // add-product entry; false opens the menu screen without a child id.
                        if (it) {
                            val intent =
                                Intent(requireContext(), ProfileActivity::class.java)
                            intent.putExtra(ADD_PRODUCT_USER, true)
                            startActivityForResult(intent, 1456, null)
                        } else {
                            findNavController().navigate(
                                R.id.action_navigation_today_to_menu,
                                null,
                                null
                            )

                        }
                    },
                    {
                        // Only stores the preference; the entry already in the list stays until
                        // the next load.
                        activity?.getSharedPreferences(
                            PREFERENCE_FILE_HOME,
                            Context.MODE_PRIVATE
                        )?.edit()?.putBoolean(KEY_ADD_PRODUCT_LATER, true)?.apply()
                    },
                    { i, j ->
                        mainAdapterPosition = i
                        // Read back in onActivityResult for result code 101.
                        subAdapterPosition = j
                    },
                    {
                        // Result code 1101 from this activity removes the add-child entry and
                        // opens the recipe list.
                        val intent = Intent(requireContext(), OnBoardingActivity::class.java)
                        intent.putExtra("extra_key_navigation_case", 1)
                        startActivityForResult(intent, 1101, null)
                    }
                )

                recyclerView.adapter = homeAdapter

                // Keeps repeated loads from stacking decorations on the same RecyclerView, which
                // would repeat its offsets.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(HomeItemDecoration())
                }


            }, {
                // Errors without a message are dropped without showing anything.
                it.message?.let { message ->
                    showMessage(message)
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloads only on request; otherwise the list stays as built and is patched by
        // onActivityResult.
        if (homeViewModel.refreshHome) {
            callHomeAPI()
        }
    }


}
