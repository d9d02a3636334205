/*
 * Hosts the authentication navigation graph and can relaunch itself on the screen it is showing.
 * onCreate applies the login theme and sets white system bars with dark icons on API 26 and above.
 * Then, when the launching intent names a destination, it navigates there and passes the register
 * info from the same intent. refreshView feeds that path: it finishes and restarts with its own
 * intent, which carries the current destination and the given register info.
 */
package fr.elnobex.beaba.ui.view.authentication

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RegisterInfo
import fr.elnobex.beaba.databinding.ActivityConnectionBinding
import fr.elnobex.beaba.ui.extension.createDialog
import fr.elnobex.beaba.ui.view.BeabaActivity

class ConnectionActivity : BeabaActivity() {

    private var binding: ActivityConnectionBinding? = null

    private lateinit var navHostFragment: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before the layout is inflated so the inflated views pick it up.
        setTheme(R.style.AppTheme_Login)
        binding = ActivityConnectionBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        if (Build.VERSION.SDK_INT >= 26) {
            window.apply {
                navigationBarColor = getColor(android.R.color.white)
                statusBarColor = getColor(android.R.color.white)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // The light bar flags switch the status and navigation bar icons to dark so they
                // stay visible on the white bars.
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            }
        }
        navHostFragment = supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment
        // Extras are read only when the destination key is present, so a plain launch stays on the
        // graph's start destination.
        if (intent.hasExtra(EXTRA_DEST_ID)) intent.extras?.getInt(EXTRA_DEST_ID)?.also {
            navHostFragment.navController.navigate(
                it,
                bundleOf(EXTRA_REGISTER_INFO to intent.extras?.getParcelable<Parcelable>(EXTRA_REGISTER_INFO)),
                navOptions {
                    // Only the exit and pop animations are set, so the new screen appears with no
                    // enter animation.
                    anim {
                        exit = R.anim.exit_to_left
                        popEnter = R.anim.enter_from_left
                        popExit = R.anim.exit_to_right
                    }
                })
        }
    }

    fun showConfirmEmailDialog(popBackStack: Boolean) {
        // The button and a cancel act the same way: with popBackStack true the dialog always
        // returns to the login screen, and with false it leaves the current screen in place.
        createDialog(
            titleRes = R.string.label_register_success_title,
            messageRes = R.string.label_register_success_message,
            buttonTextRes = android.R.string.ok,
            textColor = R.color.colorPrimary,
            onButtonClick = {
                if (popBackStack) findNavController(R.id.mainNavHost).popBackStack(R.id.loginFragment, false)
            },
            onCancel = {
                if (popBackStack) findNavController(R.id.mainNavHost).popBackStack(R.id.loginFragment, false)
            }
        )
    }

    override fun onNavigateUp(): Boolean {
        return findNavController(R.id.mainNavHost).navigateUp()
    }

    fun refreshView(registerInfo: RegisterInfo) {
        val currentDestination = navHostFragment.navController.currentDestination
        // The same intent object is reused after finish, so its other extras carry over into the
        // new instance.
        finish()
        intent.apply {
            putExtra(EXTRA_DEST_ID, currentDestination?.id)
            putExtra(EXTRA_REGISTER_INFO, registerInfo)
        }.also {
            startActivity(it)
        }
    }

    companion object {
        const val EXTRA_DEST_ID = "destId"
        const val EXTRA_REGISTER_INFO = "registerInfo"
    }
}
