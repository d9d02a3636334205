/*
 * Puts a loaded children list into the pager adapter, then, after layout, sets a negative page
 * margin so the pages overlap and neighbouring children show beside the current one.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.ui.extension.dp

internal class ChildrenLoadedHandler(
        private val fragment: MyChildrenFragment
) : (List<ChildWithItsAllergy>) -> Unit {
    override fun invoke(children: List<ChildWithItsAllergy>) {
        fragment.childrenPagerAdapter.children = children
        fragment.childrenPagerAdapter.notifyDataSetChanged()
        val myChildrenViewPager = fragment.binding.myChildrenViewPager
        // Posted so the view has been measured; with a 1080 px view and dp(135) giving 405, the
        // margin is -675. A detached view counts as width 0.
        myChildrenViewPager.post {
            myChildrenViewPager.pageMargin = -(fragment.view?.width ?: 0) + myChildrenViewPager.dp(135)
            // A tiny fake drag forces the pager to lay out its pages again
            myChildrenViewPager.beginFakeDrag()
            myChildrenViewPager.fakeDragBy(0.01f)
            myChildrenViewPager.endFakeDrag()
        }
    }
}
