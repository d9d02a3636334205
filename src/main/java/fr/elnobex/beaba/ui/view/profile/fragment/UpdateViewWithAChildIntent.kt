/*
 * Fills an intent with navigation case 6, the remote ID of the child on the fragment's current
 * pager page, and whether withChild has any allergies.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import android.content.Intent
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.RemoteID

class UpdateViewWithAChildIntent(private val fragment: MyChildrenFragment, private val withChild: ChildWithItsAllergy) :
    (Intent) -> Unit {
    override fun invoke(i: Intent) {
        i.putExtra("extra_key_navigation_case", 6)
        val allChildren = fragment.childrenPagerAdapter.children
        // The ID comes from the pager's current page, not from withChild; the cast throws
        // ClassCastException if that child's ID is not a RemoteID.RealID.
        val childID = (allChildren[fragment.binding.myChildrenViewPager.currentItem].child.childID as RemoteID.RealID).id
        i.putExtra("extra_key_child_id", childID)
        i.putExtra("extra_have_allergy", withChild.allergies.isNotEmpty())
    }
}
