/*
 * Passes a failed initial children load unchanged to the fragment's onGetChildFail.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

internal class GetAllChildrenFailHandler(
        private val fragment: MyChildrenFragment
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        fragment.onGetChildFail(error)
    }
}
