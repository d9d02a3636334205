/*
 * Shows the search screen used to pick a filter ingredient or allergy, with the content held in a
 * navigation host. onCreate sets up a white toolbar and white system bars, then reads
 * EXTRA_KEY_TYPE to decide which search fragment is shown.
 */
package fr.elnobex.beaba.ui.view.home.recipes.filter

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.navigation.findNavController
import androidx.navigation.navOptions

import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.ActivityFilterSearchBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.setupBeabaTheme
import fr.elnobex.beaba.ui.view.BeabaActivity

class FilterSearchActivity : BeabaActivity() {

    companion object {
        const val EXTRA_KEY_TYPE = "extra_key_type"
        const val EXTRA_KEY_INGREDIENT = "extra_key_ingredient"
        const val EXTRA_KEY_ALLERGY = "extra_key_allergy"
    }

    lateinit var binding: ActivityFilterSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityFilterSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The light status bar and light navigation bar flags turn the bar icons dark so they stay
        // visible on white. The light navigation bar flag needs API 26, which is why this block
        // checks the version first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.navigationBarColor = getColor(android.R.color.white)
            window.statusBarColor = getColor(android.R.color.white)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        binding.toolbar.apply {
            setNavigationOnClickListener {
                // The toolbar's navigation icon behaves exactly like the system back action.
                onBackPressed()
            }
            setBackgroundColor(context.getCompatColor(android.R.color.white))
        }

        if (intent.extras?.containsKey(EXTRA_KEY_TYPE) == true) {
            when (intent.extras?.getString(EXTRA_KEY_TYPE)) {
                // Only the ingredient type navigates. Any other value, including
                // EXTRA_KEY_ALLERGY, leaves the host at its graph's start destination.
                EXTRA_KEY_INGREDIENT -> {
                    findNavController(R.id.filterNavHost)
                        .navigate(R.id.recipeFilterIngredientSearchFragment,
                            null,
                            navOptions {
                                // Pops the allergen search fragment, and with inclusive the
                                // fragment itself, so going back from the ingredient search does
                                // not land on it.
                                popUpTo(R.id.recipeFilterAllergenicsSearchFragment) {
                                    inclusive = true
                                }
                            }
                        )
                }
            }
        }

    }

    private fun initProgressBar() {
        binding.progressBar.setupBeabaTheme()
    }

    override fun onStart() {
        super.onStart()
        // The progress bar theme is reapplied on every start, not just once in onCreate.
        initProgressBar()
    }
}
