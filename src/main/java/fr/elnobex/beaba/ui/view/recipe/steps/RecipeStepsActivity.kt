/*
 * Hosts the recipe step screens and owns the toolbar that its fragments retitle and adjust. It
 * also holds the currentFragment reference, which each fragment sets from its own initToolbar.
 */
package fr.elnobex.beaba.ui.view.recipe.steps

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.findNavController
import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.ActivityRecipeStepsBinding
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.view.BeabaActivity

class RecipeStepsActivity : BeabaActivity(), LifecycleObserver {

    lateinit var binding: ActivityRecipeStepsBinding
    /**
     * Set by whichever fragment last ran initToolbar; because it is lateinit, reading it before
     * any fragment has started throws.
     */
    lateinit var currentFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecipeStepsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white_seven)

        initToolbar()
    }

    override fun onNavigateUp(): Boolean {
        // Delegates up navigation to the nav controller of profile_navigation_host and returns
        // whether that controller moved.
        return findNavController(R.id.profile_navigation_host).navigateUp()
    }

    fun initToolbar() {
        setSupportActionBar(binding.toolbarSteps)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // This listener is installed after setSupportActionBar with home-as-up enabled, so tapping
        // the toolbar's navigation icon hides the keyboard and then goes back.
        binding.toolbarSteps.setNavigationOnClickListener {
            hideKeyboard()
            onBackPressed()
        }
    }
}
