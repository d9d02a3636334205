/*
 * Builds the notebook screen as a tabbed ViewPager holding a creations page, a favorites page and,
 * only when the application context's babyCookSmart flag is true, a third page. onViewCreated
 * reads that flag before initViewPager runs, so the set of tabs depends on that order. When a page
 * is selected, page 0 has the creation page refresh its empty view, and any other page hides the
 * host activity's floating button. openCreateRecipe passes through to the creation page at index
 * 0. The host activity is always cast to HomeActivity, so this fragment only works inside it.
 */
package fr.elnobex.beaba.ui.view.home.notebook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager.widget.ViewPager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.FragmentMyNotebookBinding
import fr.elnobex.beaba.ui.extension.getApplicationContext
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.notebook.adapter.MyNotebookPagerAdapter
import fr.elnobex.beaba.ui.view.home.notebook.fragment.BeabaetMoi
import fr.elnobex.beaba.ui.view.home.notebook.fragment.MyCreationFragment
import fr.elnobex.beaba.ui.view.home.notebook.fragment.MyFavoriteFragment
import java.util.Locale

class MyNotebookFragment : Fragment(), LifecycleObserver {

    private var myNotebookPagerAdapter: MyNotebookPagerAdapter? = null
    /**
     * Nullable, but it is only compared with true, so null acts like false.
     */
    private var smartCook:Boolean? = false

    private lateinit var binding:FragmentMyNotebookBinding

    companion object {

        /**
         * The arguments bundle is empty; nothing in this class reads it.
         */
        fun newInstance() = MyNotebookFragment().apply { arguments = Bundle() }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideKeyboard()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        binding = FragmentMyNotebookBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View,savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before initViewPager, because the third tab is added only when this is true.
        smartCook = getApplicationContext().babyCookSmart
        initViewPager()
    }
    /**
     * Init the toolbar
     */
    private fun initToolBar() {
        (activity as HomeActivity).setToolBarAttributes(MyNotebookFragment::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // Running this in onStart rather than once at creation reapplies the toolbar each time the
        // fragment becomes visible again, keyed by this class's simple name.
        initToolBar()
    }

    private fun initViewPager() {
        // The childFragmentManager makes the pages nested children of this fragment. The order of
        // the addFrag calls fixes the tab positions: 0 creations, 1 favorites, 2 the optional
        // third page.
        MyNotebookPagerAdapter(childFragmentManager).also {
            myNotebookPagerAdapter = it
            it.addFrag(MyCreationFragment(), resources.getString(R.string.label_my_note_book_my_creation).uppercase(Locale.ROOT))
            myNotebookPagerAdapter?.addFrag(MyFavoriteFragment(), resources.getString(R.string.label_my_note_book_my_favorites).uppercase(Locale.ROOT))

            if (smartCook==true) {
                myNotebookPagerAdapter?.addFrag(BeabaetMoi(), resources.getString(R.string.beabaandme).uppercase(Locale.ROOT))
            }
        }
        binding.vpMyNoteBook.adapter = myNotebookPagerAdapter

        // The tabs take their labels from the adapter's getPageTitle, and the true flag lets them
        // refresh when the adapter's data changes.
        binding.tabMyNoteBook.setupWithViewPager(binding.vpMyNoteBook, true)


        binding.vpMyNoteBook.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The cast holds only because index 0 is always MyCreationFragment, given the add
                // order above.
                if (position == 0) {
                    (myNotebookPagerAdapter?.getCurrentFragment(position) as MyCreationFragment).handleEmptyView()
                } else {
                    floatingVisibility(View.GONE)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun floatingVisibility(visibility: Int) {
        (activity as HomeActivity).setFloatingVisibility(visibility)
    }

    /**
     * Uses the instance stored at index 0 of the adapter list, not the page the pager currently
     * shows, so it works from any tab.
     */
    fun openCreateRecipe() {
        (myNotebookPagerAdapter?.getCurrentFragment(0) as MyCreationFragment).openCreateRecipe()
    }

}
