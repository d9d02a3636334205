/*
 * Stores the pager's current page position on the fragment first, then opens the camera.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

internal class ChildCameraAction(
        private val fragment: MyChildrenFragment
) : () -> Unit {
    override fun invoke() {
        fragment.currentChildSelectedPosition = fragment.binding.myChildrenViewPager.currentItem
        fragment.openCamera()
    }
}
