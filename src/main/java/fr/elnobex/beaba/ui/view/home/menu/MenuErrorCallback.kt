/*
 * Error callback that hands every thrown error to the fragment's showError.
 */
package fr.elnobex.beaba.ui.view.home.menu

internal class MenuErrorCallback(
    private val fragment: MenusFragment
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        fragment.showError(throwable)
    }
}
