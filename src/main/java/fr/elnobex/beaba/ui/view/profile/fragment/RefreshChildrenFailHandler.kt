/*
 * Passes a failed refresh, such as the one after a sheet removal, to onGetChildFail.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

internal class RefreshChildrenFailHandler(
        private val fragment: MyChildrenFragment
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        fragment.onGetChildFail(error)
    }
}
