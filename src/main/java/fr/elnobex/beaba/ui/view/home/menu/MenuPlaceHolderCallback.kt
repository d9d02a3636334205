/*
 * Boolean callback that forwards the visibility flag to the fragment's prepare-menu placeholder.
 */
package fr.elnobex.beaba.ui.view.home.menu

internal class MenuPlaceHolderCallback(
    private val fragment: MenusFragment
) : Function1<Boolean, Unit> {

    override fun invoke(visible: Boolean) {
        fragment.showPrepareMenuPlaceHolder(visible)
    }
}
