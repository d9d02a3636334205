/*
 * Passes a successfully loaded children list unchanged to the fragment's onGetChildSuccess, the
 * same target the refresh handler uses.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import fr.elnobex.beaba.data.model.ChildWithItsAllergy

internal class GetAllChildrenSuccessHandler(
        private val fragment: MyChildrenFragment
) : (List<ChildWithItsAllergy>) -> Unit {
    override fun invoke(children: List<ChildWithItsAllergy>) {
        fragment.onGetChildSuccess(children)
    }
}
