/*
 * Fills an intent with navigation case 3 and the remote id of the child on the current pager page.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import android.content.Intent
import fr.elnobex.beaba.data.model.RemoteID

internal class EditNameIntentFiller(
        private val fragment: MyChildrenFragment
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("extra_key_navigation_case", 3)
        // That child's id must be a RealID; any other RemoteID makes the cast throw.
        intent.putExtra("extra_key_child_id", ((fragment.childrenPagerAdapter.children[fragment.binding.myChildrenViewPager.currentItem].child.childID) as RemoteID.RealID).id)
    }
}
