/*
 * Base activity that applies the locale from LocaleManager to its context before attachment, and
 * on each resume identifies the signed-in user to Instabug by email address when the view model
 * holds one.
 */
package fr.elnobex.beaba.ui.view

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.instabug.library.Instabug

import fr.elnobex.beaba.data.manager.LocaleManager
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory

abstract class BeabaActivity: AppCompatActivity() {

    private val userViewModel by lazy { ViewModelProvider(this, ViewModelFactory(this)).get(UserViewModel::class.java) }

    override fun onResume() {
        super.onResume()

        userViewModel.user?.let { Instabug.identifyUser("", it.emailAddress) }
    }
    /**
     * Wrapping the context here, before onCreate, lets every later resource lookup use the chosen
     * locale.
     */
    override fun attachBaseContext(newBase: Context) {
        val localeToSwitchTo = LocaleManager.setLocale(newBase)

        super.attachBaseContext(localeToSwitchTo)
    }
}
