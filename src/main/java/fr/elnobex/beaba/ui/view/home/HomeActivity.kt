/*
 * Hosts the home screen: it inflates the layout, connects the bottom navigation to the
 * NavHostFragment's controller, and blocks two tabs in guest sessions. It also counts app launches
 * in shared preferences to show a rating prompt on every fifth launch, and asks for notification
 * permission on API 33+. Fragments call back into it through setToolBarAttributes, onMenuUpdate,
 * setFloatingVisibility and handleFilter to reshape the toolbar or to reach sibling fragments
 * found in navHostFragment's child fragment manager. navHostFragment is lateinit and set in
 * onCreate, so those callbacks must not run before onCreate has reached that point.
 */
package fr.elnobex.beaba.ui.view.home

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.play.core.review.ReviewManagerFactory
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.databinding.ActivityHomeBinding
import fr.elnobex.beaba.ui.extension.createDialogPositiveNegative
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.showLoginNeededPopup
import fr.elnobex.beaba.ui.view.BeabaActivity
import fr.elnobex.beaba.ui.view.home.notebook.MyNotebookFragment
import fr.elnobex.beaba.ui.view.home.recipes.list.RecipeListFragment

class HomeActivity : BeabaActivity(), LifecycleObserver {

    private lateinit var navHostFragment: NavHostFragment
    /**
     * Kept up to date by the destination listener registered in onCreate, and read by the
     * bottom-navigation listener to ignore a tap on the tab already shown.
     */
    private var currentDestination: NavDestination? = null
    private var babyCookSmart: Boolean? = false

    companion object {
        /**
         * Shared-preferences key that holds how many times onCreate has run, used to schedule the
         * rating prompt.
         */
        const val APP_OPENED_NUMBER: String = "app_opened_number"
    }

    /**
     * The branch depends only on how many entries the result map holds, not on their granted
     * values.
     */
    private val permissionResultLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        if (permissions.size == 1) {
            Log.e("Permission Granted", "Permission Granted")
        } else {
            Log.e("Permission Denied", "Permission Denied")
        }
    }

    /**
     * Lazy, so the first access (setContentView in onCreate) inflates the layout and every later
     * use shares that same instance.
     */
    val binding: ActivityHomeBinding by lazy {
        ActivityHomeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()

        babyCookSmart = (applicationContext as Beaba).babyCookSmart

        // Read once per onCreate and captured by the tab listener below, so a session change is
        // only seen when the activity is created again.
        val isGuest = NetworkingManager.get(this).isGuestSession()

        navHostFragment = supportFragmentManager.findFragmentById(R.id.homeNavHost) as NavHostFragment
        // Besides navigating on taps, this keeps the checked item in sync with destination
        // changes; the tap handling itself is replaced by the listener set below.
        binding.bottomNavigation.setupWithNavController(navHostFragment.navController)
        // Seeds the value before the listener fires, so a tap on the starting tab is already
        // recognised as a reselection.
        currentDestination = this.navHostFragment.navController.currentDestination
        this.navHostFragment.navController.addOnDestinationChangedListener { _, destination, _ ->
            currentDestination = destination
        }
        // Returning false leaves the tapped item unselected; otherwise the result of NavigationUI
        // (true when navigation succeeded) decides the selection.
        binding.bottomNavigation.setOnNavigationItemSelectedListener {

            // avoid double click to reopen the fragment
            if (this.currentDestination != null && this.currentDestination!!.id == it.itemId) {
                return@setOnNavigationItemSelectedListener false
            }

            // Go to Menus or Personal notebook is forbidden in guest mode
            if (isGuest &&
                (it.itemId == R.id.navigation_menus
                        || it.itemId == R.id.navigation_my_notebook)
            ) {
                showLoginNeededPopup()
                return@setOnNavigationItemSelectedListener false
            }
            NavigationUI.onNavDestinationSelected(it, navHostFragment.navController)
        }

        // Status & Navigation bars management
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.navigationBarColor = getColor(android.R.color.white)
            window.statusBarColor = getColor(android.R.color.white)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            binding.bottomNavigation.setBackgroundResource(R.drawable.background_home_bottom_navigation)
        }

        // Open App rating dialog every 5th time the user opens the app
        val sharedPref = getSharedPreferences(
            getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )

        // The first launch reads 0 and stores 1, so the count matches the number of launches.
        var appOpenedNumber = sharedPref.getInt(APP_OPENED_NUMBER, 0)// Get number of app opening if not sets 0

        appOpenedNumber++
        with(sharedPref.edit()) {
            putInt(APP_OPENED_NUMBER, appOpenedNumber) // Set APP_OPENED_NUMBER increased by 1
            apply()
            commit()
        }

        // Example: launches 5, 10 and 15 give remainders of 0 and show the dialog, while launch 6
        // gives 1 and shows nothing.
        if ((appOpenedNumber % 5) == 0) {
            // setCancelable(false) on the returned dialog means it can only be closed through one
            // of its two buttons.
            createDialogPositiveNegative(
                titleRes = R.string.rating_dialog_title,
                messageRes = R.string.rating_dialog_description,
                positiveButtonTextRes = R.string.rating_dialog_accept_button,
                negativeButtonTextRes = R.string.rating_dialog_cancel_button,
                positiveTextColor = R.color.black__50,
                negativeTextColor = R.color.black__50,
                titleTextColor = R.color.black__30,
                onCancelButtonClick = {
                    // Offer to send feedback by e-mail instead
                    createDialogPositiveNegative(
                        titleRes = R.string.rating_dialog_return_title,
                        messageRes = null,
                        positiveButtonTextRes = R.string.rating_dialog_return_accept_button,
                        negativeButtonTextRes = R.string.rating_dialog_return_cancel_button,
                        positiveTextColor = R.color.black__50,
                        negativeTextColor = R.color.black__50,
                        titleTextColor = R.color.black__30,
                        onCancelButtonClick = { },
                        onButtonClick = {
                            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.contact_email_sav), null))
                            intent.putExtra(Intent.EXTRA_SUBJECT, this.resources.getString(R.string.report_incident_mail_compose_subject_text))
                            try {
                                // With no app able to handle the mailto intent, the exception is
                                // only printed and nothing else happens.
                                startActivity(intent)
                            } catch (anfe: ActivityNotFoundException) {
                                anfe.printStackTrace()
                            }
                        }
                    )
                },
                onButtonClick = {
                    // First prompt uses the in-app review flow, later ones open the store page
                    if (appOpenedNumber <= 5) {
                        // appOpenedNumber is not changed after the increment, so only the prompt
                        // on launch 5 takes this in-app review path, and launches 10, 15 and so on
                        // open the store page.
                        val manager = ReviewManagerFactory.create(this)
                        val request = manager.requestReviewFlow()
                        // On success the task result is the ReviewInfo; the Play library still
                        // decides whether the review UI actually appears.
                        request.addOnCompleteListener { requestTask ->
                            if (requestTask.isSuccessful) {
                                // We got the ReviewInfo object
                                val reviewInfo = requestTask.result
                                manager.launchReviewFlow(this, reviewInfo)
                            } else {
                                // There was some problem, log it
                                requestTask.exception?.printStackTrace()
                            }
                        }
                        // A failed request also reaches the complete listener above, so its error
                        // is printed twice.
                        request.addOnFailureListener { e -> e.printStackTrace() }
                    } else {
                        navigateToPlaystore()
                    }
                }
            ).setCancelable(false)
        }

        // Asks for direct notification permission if app is running on API >= 33
        if (Build.VERSION.SDK_INT >= 33) {
            // The outcome is delivered to permissionResultLauncher; this runs on every onCreate,
            // including recreations.
            permissionResultLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        }
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no
     * activity handles that URI.
     */
    internal fun navigateToPlaystore() {
        val appPackageName = packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    /**
     * The action bar title and icon are hidden because tvTitle and ivLogo in the layout display
     * them instead, driven by setToolBarAttributes.
     */
    fun initToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setIcon(null)
    }

    // Handle keyboard management
    override fun onBackPressed() {
        // Hides the soft keyboard before the default back handling, so it does not stay open over
        // the previous screen.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.homeRootView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        super.onBackPressed()
    }

    // Show floatingButton "Create Recipe"
    fun setFloatingVisibility(visible: Int) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE; the click listener
        // is set again on each call.
        binding.createRecipeViewExtendedFab.visibility = visible
        binding.createRecipeViewExtendedFab.setOnClickListener {
            // Forwards the click to every MyNotebookFragment currently attached; with none
            // attached, the click does nothing.
            for (fragment in this.navHostFragment.childFragmentManager.fragments) {
                if (fragment is MyNotebookFragment) {
                    fragment.openCreateRecipe()
                }
            }
        }
    }

    // Manage Toolbar Attributes
    fun setToolBarAttributes(TAG: String) {
        // Each call first resets the toolbar to a white background, no scroll flags, no navigation
        // icon and a visible title, then applies per-screen changes; a TAG not listed keeps these
        // defaults plus the previous title and logo.
        val toolbar = binding.toolbar
        toolbar.setBackgroundColor(toolbar.getCompatColor(R.color.white))
        val params: AppBarLayout.LayoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
        // With no scroll flags the toolbar stays pinned; only the MyNotebookFragment branch lets
        // it scroll away.
        params.scrollFlags = 0
        toolbar.navigationIcon = null
        binding.tvTitle.visibility = View.VISIBLE

        when {
            // Only this branch shows the logo, with an empty title next to it.
            TAG == "TodayFragment" -> {
                hideShowActionBarLogo(false)
                binding.tvTitle.text = ""
            }
            TAG == "MenusFragment" -> {
                hideShowActionBarLogo(true)
                binding.tvTitle.text = resources.getString(R.string.title_navigation_menus)

                binding.toolbar.overflowIcon =
                    getCompatDrawable(R.drawable.ic_menu_add_to_list)
            }
            TAG == "ShoppingListFragment" -> {
                hideShowActionBarLogo(true)
                binding.tvTitle.text = resources.getString(R.string.shopping_list_title)
            }
            TAG == "MyNotebookFragment" -> {
                hideShowActionBarLogo(true)
                binding.tvTitle.text = resources.getString(R.string.title_navigation_my_notebook)
                // This is the same layout params object as params above, so these flags replace
                // the 0 set earlier: the toolbar leaves on scroll down and comes back on any
                // scroll up.
                val myNotebookParams: AppBarLayout.LayoutParams = binding.toolbar.layoutParams as AppBarLayout.LayoutParams
                myNotebookParams.scrollFlags = SCROLL_FLAG_SCROLL or SCROLL_FLAG_ENTER_ALWAYS
            }
            TAG == "RecipeListFragment" -> {
                hideShowActionBarLogo(true)
                binding.toolbar.setBackgroundColor(this.getCompatColor(R.color.white_four))
                // Passing false sets the recipes title, shows search and filter, hides refresh and
                // removes the navigation icon.
                onMenuUpdate(false)
            }
            TAG == "RecipeReplacementFragment" -> {
                hideShowActionBarLogo(true)
                binding.tvTitle.text = resources.getString(R.string.contextual_menu_replace_by)
            }
        }

    }

    // Change toolbar icons visibility
    fun onMenuUpdate(backdropShown: Boolean) {
        // backdropShown true leaves only refresh visible; false shows search and filter. findItem
        // may return null when the menu lacks an item, so each call is null-safe.
        binding.toolbar.menu.apply {
            findItem(R.id.action_search)?.isVisible = !backdropShown
            findItem(R.id.action_filter)?.isVisible = !backdropShown
            findItem(R.id.action_refresh)?.isVisible = backdropShown
        }
        showOrHideMenu(backdropShown)
    }

    // Custom toolbar animation on filter open/close
    private fun showOrHideMenu(backdropShown: Boolean) {
        // Starting the delayed transition before the title and icon change is what lets those
        // changes animate.
        animateView()
        binding.toolbar.apply {
            binding.tvTitle.text =
                binding.toolbar.resources.getString(
                    if (backdropShown) R.string.title_navigation_filter else R.string.recipes_view_title
                )
            if (backdropShown)
                setNavigationIcon(R.drawable.ic_cross_green)
            else
                navigationIcon = null
        }
    }

    // Show or hide the logo in the toolbar
    private fun hideShowActionBarLogo(isPlain: Boolean) {
        if (isPlain) {
            // Resource id 0 clears the image, so the logo disappears while its view stays in
            // place.
            binding.ivLogo.setImageResource(0)
        } else {
            binding.ivLogo.setImageResource(R.drawable.ic_logo_small)
        }
    }

    private fun animateView() {
        val view = binding.toolbar as ViewGroup
        // Fade animates children appearing or disappearing, and ChangeBounds animates those that
        // move or resize, such as the title shifting when the icon changes.
        val set = TransitionSet().apply {
            addTransition(Fade())
            addTransition(ChangeBounds())
        }
        TransitionManager.beginDelayedTransition(view, set)
    }

    fun handleFilter(filterMap: Map<String, Any>) {
        // Passes the filter map with false to each attached RecipeListFragment; if none is
        // attached, the map is dropped.
        for (fragment in this.navHostFragment.childFragmentManager.fragments) {
            if (fragment is RecipeListFragment) {
                fragment.handleFilter(filterMap, false)
            }
        }
    }

}
