/*
 * Stores the pager's current page position on the fragment first, then opens the gallery.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

internal class ChildGalleryAction(
        private val fragment: MyChildrenFragment
) : () -> Unit {
    override fun invoke() {
        fragment.currentChildSelectedPosition = fragment.binding.myChildrenViewPager.currentItem
        fragment.openGallery()
    }
}
