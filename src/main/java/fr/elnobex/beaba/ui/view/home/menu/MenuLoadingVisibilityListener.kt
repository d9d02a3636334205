/*
 * Switches the menu screen between its list and a loading placeholder: while loading, the recycler
 * view is hidden and the placeholder shown, and afterwards the reverse.
 */
package fr.elnobex.beaba.ui.view.home.menu

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.utility.setVisible

internal class MenuLoadingVisibilityListener(private val fragment: MenusFragment,
                                            private val children: List<ChildWithItsAllergy>,
                                            private val position: Int) : (Boolean) -> Unit {

    override fun invoke(loading: Boolean) {
        fragment.binding.menuRecyclerView.setVisible(loading.not())
        fragment.showPrepareMenuPlaceHolder(loading)
        // Position is offset by one into children, so position 1 names the first child, while 0
        // throws IndexOutOfBoundsException; the text is left unchanged when loading ends.
        if (loading) {
            fragment.binding.placeHolderLayout.placeHolderDescriptionTextView.text =
                    fragment.getString(R.string.fragment_menu_loading_description_for_a_child,
                                       children[position - 1].child.name)
        }
    }
}
