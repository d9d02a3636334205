/*
 * Hosts the recipe creation screens: it inflates the layout, gives the system bars a white
 * background with dark icons, makes the toolbar the action bar and themes the progress bar on each
 * start. Up navigation is handed to the navigation controller of recipe_creation_navigation_host,
 * and the toolbar home button acts as a back press. The ViewModel is created lazily through
 * ViewModelFactory and is scoped to this activity.
 */
package fr.elnobex.beaba.ui.view.creation

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.RecipeCreationViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.ActivityRecipeCreationBinding
import fr.elnobex.beaba.ui.extension.setupBeabaTheme
import fr.elnobex.beaba.ui.view.BeabaActivity

@Suppress("TooManyFunctions")
class RecipeCreationActivity : BeabaActivity() {
    lateinit var binding: ActivityRecipeCreationBinding
    var isRecipeAPiCalled: Boolean = false

    /**
     * Created on first access, not in onCreate; the ViewModelProvider keyed on this activity
     * returns the same instance for as long as the activity's ViewModelStore lives, including
     * across configuration changes.
     */
    internal val creationViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this)).get(RecipeCreationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecipeCreationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26, so on older devices the bars keep
        // their theme colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.apply {
                navigationBarColor = getColor(android.R.color.white)
                statusBarColor = getColor(android.R.color.white)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // Light status and navigation bar flags switch the system icons to dark so they
                // stay visible on the white bars set above.
                decorView.systemUiVisibility =
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home arrow is routed to the back press rather than to onNavigateUp.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onNavigateUp(): Boolean {
        return findNavController(R.id.recipe_creation_navigation_host).navigateUp()
    }

    private fun initToolbar() {
        setSupportActionBar(binding.recipeCreationToolbar)
    }

    private fun initProgressBar() {
        binding
            .recipeCreationProgressBar
            .setupBeabaTheme()
    }

    /**
     * Runs on every start, not only after creation, so the toolbar and progress bar setup is
     * repeated each time the activity returns to the foreground.
     */
    override fun onStart() {
        super.onStart()

        initProgressBar()
        initToolbar()
    }

    companion object {
        const val RECIPE_CREATION_SUCCESS = 605
        const val RECIPE_DELETE_SUCCESS = 606

        const val KEY_UPDATING_PENDING_MODERATION_RECIPE = "updatingPendingModerationRecipe"
    }
}
