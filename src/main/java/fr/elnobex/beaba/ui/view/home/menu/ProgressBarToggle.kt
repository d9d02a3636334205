/*
 * Forwards each shown flag straight to the fragment's showProgressBar.
 */
package fr.elnobex.beaba.ui.view.home.menu

internal class ProgressBarToggle(private val fragment: MenusFragment) : (Boolean) -> Unit {

    override fun invoke(shown: Boolean) = fragment.showProgressBar(shown)
}
