/*
 * Feeds the notebook ViewPager from two parallel lists, fragments and titles, which addFrag fills
 * together so each title shares its page's index. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only
 * the visible page reach the resumed state.
 */
package fr.elnobex.beaba.ui.view.home.notebook.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MyNotebookPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentsList = ArrayList<Fragment>()
    private val fragmentTitleList = ArrayList<String>()

    fun addFrag(fragment: Fragment, title: String) {
        fragmentsList.add(fragment)
        fragmentTitleList.add(title)
    }

    override fun getItem(position: Int): Fragment {
        return fragmentsList[position]
    }

    override fun getCount(): Int {
        return fragmentsList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragmentTitleList[position]
    }

    /**
     * Returns the stored instance at the index, whichever page is shown; an index past the list
     * size throws IndexOutOfBoundsException.
     */
    fun getCurrentFragment(tabPosition: Int): Fragment {
        return fragmentsList[tabPosition]
    }
}
