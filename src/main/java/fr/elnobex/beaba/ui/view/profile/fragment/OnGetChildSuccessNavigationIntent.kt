package fr.elnobex.beaba.ui.view.profile.fragment

import android.content.Intent

/**
 * Writes navigation case 1 under extra_key_navigation_case into the given intent.
 */
object OnGetChildSuccessNavigationIntent : (Intent) -> Unit {
    override fun invoke(i: Intent) {
        i.putExtra("extra_key_navigation_case", 1)
    }
}
