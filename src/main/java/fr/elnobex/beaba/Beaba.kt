package fr.elnobex.beaba

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import fr.elnobex.beaba.data.viewmodel.SmartBabycookViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook

class Beaba : Application() {

    /**
     * Lazy so the file is opened on first access, not while the Application is still being
     * constructed and cannot resolve its string resources.
     */
    val sharedPref: SharedPreferences by lazy {
        getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
    }

    /**
     * Read on every access, so it follows the Babycook type that SelectYourBabyCook stores.
     */
    val babyCookSmart: Boolean
        get() = sharedPref.getString(SelectYourBabyCook.BABY_COOK_TYPE, null) == SelectYourBabyCook.BabyCookType.SMART.name

    /**
     * One instance for the whole app: the Babycook connection outlives the screens that use it.
     */
    val smartBabycookViewModel: SmartBabycookViewModel by lazy {
        ViewModelFactory(this, this).create(SmartBabycookViewModel::class.java)
    }

    /**
     * The sharedPref property already has a JVM getter named getSharedPref, so this function needs
     * another JVM name; Java callers use sharedPreferences().
     */
    @JvmName("sharedPreferences")
    fun getSharedPref(): SharedPreferences = sharedPref

    /**
     * apply writes to disk asynchronously.
     */
    fun saveToFalse() {
        sharedPref.edit().putBoolean(getString(R.string.first_run), false).apply()
    }
}
