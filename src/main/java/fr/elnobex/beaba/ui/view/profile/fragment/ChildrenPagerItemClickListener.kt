/*
 * Turns a tap on a picture option into an action for the child on the pager's current page: choose
 * from the gallery, take a photo or remove the picture.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import android.view.View
import android.widget.AdapterView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.extension.requestCameraPermission
import fr.elnobex.beaba.ui.extension.requestGalleryPermission

internal class ChildrenPagerItemClickListener(
        private val fragment: MyChildrenFragment
) : (AdapterView<*>?, View?, Int, Long) -> Unit {
    override fun invoke(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Any position other than 1, 2 or 3, including 0, does nothing.
        when (position) {
            1 -> fragment.requestGalleryPermission(R.string.permission_gallery_access_dialog_description_child, 2001, ChildGalleryAction(fragment))
            2 -> fragment.requestCameraPermission(R.string.permission_gallery_access_dialog_description_child, 2002, ChildCameraAction(fragment))
            // The updated list goes through ChildrenLoadedHandler, which reloads the adapter and
            // pager.
            3 -> fragment.childViewModel.removeChildPicture(fragment.binding.myChildrenViewPager.currentItem, ChildrenLoadedHandler(fragment))
        }
    }
}
