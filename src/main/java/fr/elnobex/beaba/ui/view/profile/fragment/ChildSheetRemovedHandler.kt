/*
 * Runs after a child sheet is removed: it flags the menu and home for rebuilding, shows a
 * confirmation toast, and then reloads the children list.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.ui.extension.makeToast

internal class ChildSheetRemovedHandler(
        private val fragment: MyChildrenFragment
) : (List<ChildWithItsAllergy>) -> Unit {
    override fun invoke(it: List<ChildWithItsAllergy>) {
        fragment.menuViewModel.recreateMenu = true
        fragment.homeViewModel.refreshHome = true
        fragment.requireContext().makeToast(R.string.my_children_child_sheet_removed)
        // The list passed to this handler is ignored. Children are fetched again, and the refresh
        // handlers send the outcome to onGetChildSuccess or onGetChildFail.
        fragment.childViewModel.getAllChildrenAndTheirAllergies(
                RefreshChildrenSuccessHandler(fragment),
                RefreshChildrenFailHandler(fragment),
                true
        )
    }
}
