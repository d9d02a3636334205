/*
 * Adds the navigation case extra to a given intent, with the same key and value as the menu one.
 */
package fr.elnobex.beaba.ui.view.home.menu

import android.content.Intent

internal object PlaceHolderNavigationExtra : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("extra_key_navigation_case", 1)
    }
}
