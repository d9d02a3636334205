/*
 * Adds the navigation case extra with value 1 to a given intent.
 */
package fr.elnobex.beaba.ui.view.home.menu

import android.content.Intent

internal object MenuNavigationExtra : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("extra_key_navigation_case", 1)
    }
}
