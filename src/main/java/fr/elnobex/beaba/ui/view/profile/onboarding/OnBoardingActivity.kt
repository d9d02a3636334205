/*
 * Hosts the child onboarding flow by reading a navigation case from the launching intent and
 * moving the embedded navigation host to the matching step. A new child starts at the first-name
 * step, and each update case opens a single edit step for an existing child. The case and the
 * child id arrive as intent extras, and every branch forwards the child id to its destination as
 * the "args_child_id" argument. Window flags change with the lifecycle so the no-limits layout
 * applies only while the activity is started.
 */
package fr.elnobex.beaba.ui.view.profile.onboarding

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.ActivityOnBoardingBinding
import fr.elnobex.beaba.ui.extension.setupBeabaTheme
import fr.elnobex.beaba.ui.view.BeabaActivity

class OnBoardingActivity : BeabaActivity(), LifecycleObserver {

    companion object {
        const val REQUEST_CODE_NEW_CHILD = 1100
        const val RESULT_CODE_NEW_CHILD = 1101
        const val RESULT_CODE_UPDATE_CHILD = 1102

        /**
         * EXTRA_KEY_NAVIGATION_CASE carries one of the EXTRA_VALUE_* ints. Any other int, such as
         * 2, matches no branch in onCreate, so no explicit navigation happens.
         */
        const val EXTRA_KEY_NAVIGATION_CASE = "extra_key_navigation_case"
        const val EXTRA_KEY_HAVE_ALLERGY = "extra_have_allergy"
        const val EXTRA_VALUE_NEW_CHILD = 1
        const val EXTRA_VALUE_UPDATE_NAME = 3
        const val EXTRA_VALUE_UPDATE_BIRTH = 4
        const val EXTRA_VALUE_UPDATE_DIET_CHILD = 5
        const val EXTRA_VALUE_UPDATE_ALLERGIES_CHILD = 6
        const val EXTRA_KEY_CHILD_ID = "extra_key_child_id"
    }

    lateinit var binding: ActivityOnBoardingBinding

    /**
     * The view model is built lazily on first access, and in onCreate only the new-child branch
     * touches it.
     */
    private val childViewModel: ChildViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this)).get(ChildViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Transparent navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.apply {
                navigationBarColor = Color.TRANSPARENT
                // Assigning the value replaces every system UI flag set earlier instead of adding
                // to them.
                decorView.systemUiVisibility = Int.MIN_VALUE
            }
        }

        // Without this key check, getInt would fall back to 0, so the check skips routing entirely
        // when no case was supplied.
        if (intent.extras != null && intent.extras!!.containsKey(EXTRA_KEY_NAVIGATION_CASE)) {
            when (intent.extras?.getInt(EXTRA_KEY_NAVIGATION_CASE)) {
                EXTRA_VALUE_NEW_CHILD -> {
                    // This runs before navigating, and the new-child branch passes -1 as the child
                    // id instead of reading one from the intent.
                    childViewModel.initAddNewChild()
                    findNavController(R.id.on_boarding_navigation_host).navigate(
                        R.id.firstNameFragment, bundleOf("args_child_id" to -1),
                        navOptions {
                            // Popping up to this same destination inclusively removes any existing
                            // firstNameFragment and everything above it before pushing the new
                            // one, so the back stack holds a single copy of the step.
                            popUpTo(R.id.firstNameFragment) {
                                inclusive = true
                            }
                        })
                }
                EXTRA_VALUE_UPDATE_NAME -> {
                    findNavController(R.id.on_boarding_navigation_host).navigate(
                        R.id.firstNameFragment,
                        bundleOf("args_child_id" to intent.extras?.getInt(EXTRA_KEY_CHILD_ID)),
                        navOptions {
                            popUpTo(R.id.firstNameFragment) {
                                inclusive = true
                            }
                        }
                    )
                }
                EXTRA_VALUE_UPDATE_BIRTH -> {
                    findNavController(R.id.on_boarding_navigation_host).navigate(
                        R.id.birthFragment,
                        bundleOf("args_child_id" to intent.extras?.getInt(EXTRA_KEY_CHILD_ID)),
                        navOptions {
                            // Popping up to firstNameFragment inclusively drops the first-name
                            // step from the back stack, so Back from the birth step does not
                            // return to it. The diet and allergy branches below do the same.
                            popUpTo(R.id.firstNameFragment) {
                                inclusive = true
                            }
                        }
                    )
                }
                EXTRA_VALUE_UPDATE_DIET_CHILD -> {
                    findNavController(R.id.on_boarding_navigation_host).navigate(
                        R.id.dietFragment,
                        bundleOf("args_child_id" to intent.extras?.getInt(EXTRA_KEY_CHILD_ID)),
                        navOptions {
                            popUpTo(R.id.firstNameFragment) {
                                inclusive = true
                            }
                        }
                    )
                }
                EXTRA_VALUE_UPDATE_ALLERGIES_CHILD -> {
                    findNavController(R.id.on_boarding_navigation_host).navigate(
                        R.id.allergiesFragment,
                        bundleOf("args_child_id" to intent.extras?.getInt(EXTRA_KEY_CHILD_ID),
                        EXTRA_KEY_HAVE_ALLERGY to intent.extras?.getBoolean(EXTRA_KEY_HAVE_ALLERGY)),
                        navOptions {
                            popUpTo(R.id.firstNameFragment) {
                                inclusive = true
                            }
                        }
                    )
                }
            }
        }

        // This runs in every case, including when no navigation case was supplied.
        initProgressBar()
    }

    /**
     * Up is handed to the navigation host's controller, so it pops the fragment back stack built
     * in onCreate.
     */
    override fun onNavigateUp(): Boolean =
        findNavController(R.id.on_boarding_navigation_host).navigateUp()

    private fun initProgressBar() {
        binding.onBoardingProgressBar.setupBeabaTheme()
    }

    override fun onStart() {
        super.onStart()
        // The no-limits layout flag is set here and cleared in onStop, so it holds only while the
        // activity is started.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onStop() {
        super.onStop()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
}
