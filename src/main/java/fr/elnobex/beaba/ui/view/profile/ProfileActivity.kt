/*
 * Hosts the profile screens inside a navigation host, under a white toolbar and white system bars
 * with dark icons. When the launching intent carries the add-user key, it jumps straight to the
 * user details destination and drops the profile start screen from the back stack. Both the
 * toolbar arrow and the system back action go through onBackPressed. That method first lets a
 * NotificationFragment held in fragment update the user's notification settings, then navigates
 * back.
 */
package fr.elnobex.beaba.ui.view.profile

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.ActivityProfileBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.view.BeabaActivity
import fr.elnobex.beaba.ui.view.profile.fragment.NotificationFragment

@Suppress("DEPRECATION")
class ProfileActivity : BeabaActivity() {

    /**
     * Assigned at the start of onCreate, before any use; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var binding: ActivityProfileBinding

    /**
     * Read only by onBackPressed, where a NotificationFragment value is asked to update before
     * back navigation continues.
     */
    var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setSupportActionBar needs the toolbar from the inflated layout, so inflation and
        // setContentView must come first.
        setSupportActionBar(binding.profileToolbar)

        // White status and navigation bars with dark icons
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both light-bar flags below need API 26, hence the version gate; they darken the bar
            // icons so they stay visible on white.
            window.navigationBarColor = getColor(android.R.color.white)
            window.statusBarColor = getColor(android.R.color.white)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        binding.profileToolbar.apply {
            // Back arrow
            setNavigationOnClickListener {
                // Calls the override rather than finishing directly, so the arrow also runs the
                // notification update.
                onBackPressed()
            }

            // Background
            setBackgroundColor(context.getCompatColor(android.R.color.white))
        }

        // Opened with a request to add a user
        if (intent.extras?.containsKey("args_add_product_user") == true) {
            // Only the presence of the key is checked; its value is never read.
            val navController = findNavController(R.id.profile_navigation_host)
            navController.navigate(
                R.id.navigation_user_details,
                bundleOf(
                    "type" to -1,
                    "title" to "",
                    "from_page" to 403
                ),
                navOptions {
                    // Inclusive pop removes myProfileFragment itself, so going back from the
                    // details screen does not land on it.
                    popUpTo(R.id.myProfileFragment) {
                        inclusive = true
                    }
                }
            )
        }
    }

    override fun onBackPressed() {
        // A mutable property cannot be smart-cast, hence the explicit cast on the next line.
        if (fragment != null && fragment is NotificationFragment) {
            (fragment as NotificationFragment).updateUserNotification()
        }

        // Runs after the update, so the fragment still exists when updateUserNotification is
        // called.
        super.onBackPressed()
    }
}
