/*
 * Passes the refreshed list after a child sheet removal to onGetChildSuccess, like the initial
 * load does.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import fr.elnobex.beaba.data.model.ChildWithItsAllergy

internal class RefreshChildrenSuccessHandler(
        private val fragment: MyChildrenFragment
) : (List<ChildWithItsAllergy>) -> Unit {
    override fun invoke(children: List<ChildWithItsAllergy>) {
        fragment.onGetChildSuccess(children)
    }
}
