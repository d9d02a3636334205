/*
 * On click, asks the child view model to remove the sheet at the pager's current page, with the
 * progress handler and the post-removal handler attached.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import android.view.View

internal class RemoveChildSheetClickListener(
        private val fragment: MyChildrenFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.childViewModel.removeChildSheet(fragment.binding.myChildrenViewPager.currentItem, ChildSheetRemovalProgressHandler(fragment), ChildSheetRemovedHandler(fragment))
    }
}
