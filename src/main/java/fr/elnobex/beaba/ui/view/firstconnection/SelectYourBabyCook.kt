/*
 * Shows three baby-cook options, highlights the one already stored in shared preferences, and
 * saves a new choice as the enum's name string under BABY_COOK_TYPE. onCreate inflates the
 * binding, fetches the preferences from the application, then highlights the stored card before
 * wiring the click listeners. Any tap on an option card calls saveType, which writes the choice
 * and immediately opens HomeActivity in a fresh task. The back button returns home without saving
 * anything.
 */
package fr.elnobex.beaba.ui.view.firstconnection

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.LifecycleObserver
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.ActivitySelectYourBabyCookBinding
import fr.elnobex.beaba.ui.view.BeabaActivity
import fr.elnobex.beaba.ui.view.home.HomeActivity

class SelectYourBabyCook : BeabaActivity(), LifecycleObserver {

    lateinit var binding: ActivitySelectYourBabyCookBinding

    /**
     * Null until onCreate assigns it; while null, saveType does nothing and setSelectedBabyCook
     * falls through to highlighting the NONE card.
     */
    private var sharedPref: SharedPreferences? = null

    enum class BabyCookType {
        SMART, OTHER, NONE
    }

    companion object {
        const val BABY_COOK_TYPE = "type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectYourBabyCookBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sharedPref = (applicationContext as Beaba).getSharedPref()
        // The light navigation bar flag is only available from API 26, so older devices keep the
        // default system bar styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.statusBarColor = getColor(android.R.color.white)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        // Starts HomeActivity on the existing task without clearing it, unlike gotoMain, and
        // stores no selection.
        binding.back.setOnClickListener {
            startActivity(
                Intent(this, HomeActivity::class.java)
            )
            finish()
        }
        // Has to run after binding and sharedPref are set, because it reads both.
        setSelectedBabyCook()

        binding.smartParent.setOnClickListener {
            saveType(BabyCookType.SMART)
        }

        // Only direct children get a listener; views nested deeper in the option card are not
        // wired here.
        binding.smartParent.children.forEach {
            it.setOnClickListener {
                saveType(BabyCookType.SMART)
            }
        }

        binding.otherBcParent.setOnClickListener {
            saveType(BabyCookType.OTHER)
        }

        binding.otherBcParent.children.forEach {
            it.setOnClickListener {
                saveType(BabyCookType.OTHER)
            }
        }

        binding.noneParent.setOnClickListener {
            saveType(BabyCookType.NONE)
        }

        binding.noneParent.children.forEach {
            it.setOnClickListener {
                saveType(BabyCookType.NONE)
            }
        }
    }

    /**
     * Stores the name, e.g. SMART is saved as "SMART"; apply writes asynchronously, and navigation
     * happens only when an editor was obtained.
     */
    private fun saveType(smart: BabyCookType) {
        sharedPref?.edit()?.let { editor ->
            editor.putString(BABY_COOK_TYPE, smart.name)
            editor.apply()
            gotoMain()
        }
    }


    private fun setSelectedBabyCook() {
        // A missing key, a null preferences object or an unrecognised string all end in the else
        // branch, which highlights the NONE card.
        when (sharedPref?.getString(BABY_COOK_TYPE, BabyCookType.NONE.name)) {
            BabyCookType.SMART.name -> {
                binding.smartCard.setStrokeColor(
                    ContextCompat.getColor(
                        this,
                        R.color.cloudy_blue
                    )
                )
            }
            BabyCookType.OTHER.name -> {
                binding.otherCard.setStrokeColor(
                    ContextCompat.getColor(
                        this,
                        R.color.cloudy_blue
                    )
                )
            }
            else -> {
                binding.noneCard.setStrokeColor(
                    ContextCompat.getColor(
                        this,
                        R.color.cloudy_blue
                    )
                )
            }
        }
    }

    private fun gotoMain() {
        val intent = Intent(this, HomeActivity::class.java)
        // Clearing the task means pressing back from HomeActivity does not return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
