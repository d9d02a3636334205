/*
 * Checks what today's dashboard lists for three kinds of user: a guest, a newly registered parent,
 * and a parent first with a child and then with today's menu. Each test reads the dashboard as the
 * flat, ordered list of texts from texts(dashboard(...)) and asserts on entries and their order,
 * so the assertions depend on the catalogue the backend serves (two news, the Most popular and
 * Seasonal recipes rows, three nutrition advices). Whatever the dashboard depends on is created
 * through the app's own ViewModels, after which home is closed and started again so the dashboard
 * is fetched anew.
 */
package fr.elnobex.beaba.home

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps.dashboard
import fr.elnobex.beaba.home.HomeSteps.texts
import fr.elnobex.beaba.ui.view.home.HomeActivity
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Today's dashboard, TodayFragment -> HomeViewModel.getHomeAsync -> GET /api/v2/home, as the user sees it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp") // room for every row and every card of a row
class TodayDashboardTest {

    /**
     * Before each test the backend is started and the app reset, so no user or data carries over
     * from another test.
     */
    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /**
     * Expected labels come from the app's resources, so they follow the resource language instead
     * of being fixed text.
     */
    private fun HomeActivity.string(id: Int) = getString(id)

    @Test
    fun guestSeesTheNewsSliderTheRecipeRowsAndTheNutritionAdvices() {
        val home = HomeSteps.startHome().get()
        val shown = texts(dashboard(home))

        // the news slider: one page and one dot per news of the catalogue
        val slider = home.findViewById<ViewPager>(R.id.vp_home_news_slider_item)
        // Both counts are 2, one page and one tab per news item, so the slider and its dot
        // indicator must agree.
        assertEquals(2, slider.adapter!!.count)
        assertEquals(2, home.findViewById<TabLayout>(R.id.tl_home_news_slider_item).tabCount)
        // no card for a guest
        assertFalse(shown.contains(home.string(R.string.home_label_have_beaba_product)))
        assertFalse(shown.contains(home.string(R.string.home_label_add_menu_title)))
        // the recipe rows with their recipes, then the nutrition advices last
        val popular = shown.indexOf("Most popular")
        assertTrue(shown.toString(), popular >= 0 && shown.contains("Seasonal recipes"))
        // Searching only from the Most popular title onward keeps recipe names found higher up,
        // such as in the news, from satisfying the check.
        assertTrue(shown.subList(popular, shown.size).containsAll(listOf("Apple and pear compote", "Carrot purée")))
        val nutrition = shown.indexOf(home.string(R.string.home_label_nutrition_title))
        assertTrue(nutrition > popular)
        // Exact equality with everything after the advice title means the advices must be the last
        // texts on the dashboard, with nothing below them.
        assertEquals(listOf("Starting solid food", "Good fats", "Introducing allergens"), shown.subList(nutrition + 1, shown.size))
    }

    @Test
    fun newParentSeesTheAddProductAndAddChildCardsInsteadOfTheNews() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        val shown = texts(dashboard(home))

        // The product card's title must be the very first text of the dashboard.
        assertEquals(home.string(R.string.home_label_have_beaba_product), shown[0])
        assertTrue(shown.contains(home.string(R.string.home_label_save_product)))
        assertTrue(shown.contains(home.string(R.string.home_label_later)))
        assertTrue(shown.contains(home.string(R.string.bottom_sheet_menu_add_child)))
        // A null lookup means the slider is absent from the view tree, not merely hidden.
        assertEquals(null, home.findViewById<ViewPager>(R.id.vp_home_news_slider_item))
        // No "For <name>" header yet, because this parent has no child; the next test expects "For
        // Lina" once one exists.
        assertFalse(shown.any { it.startsWith("For ") })
    }

    @Test
    fun parentWithAChildGetsTheAddMenuCardThenTodaysMenu() {
        val email = HomeSteps.registerParent()
        var home = HomeSteps.startHome(email)
        // a child of 10 months, added through the app's ChildViewModel (POST children)
        val children = ViewModelFactory(home.get()).create(ChildViewModel::class.java)
        children.initAddNewChild()
        children.onBoardingChild!!.apply {
            name = "Lina"
            // Ten months before the device's current date, so the child's age is the same whenever
            // the test runs.
            dateOfBirth = Calendar.getInstance().apply { add(Calendar.MONTH, -10) }.time
            diet = Diet.Omnivore
        }
        var added = false
        // Errors are rethrown as test failures; added is set by the success callback and polled
        // because the POST completes asynchronously.
        children.finalizeAddNewChild(emptyList(), null, { throw AssertionError(it.message, it) }) { added = true }
        AppTestSupport.waitFor("the child") { added }
        HomeSteps.close(home)

        home = HomeSteps.startHome()
        var shown = texts(dashboard(home.get()))
        assertTrue(shown.toString(), shown.contains(home.get().string(R.string.home_label_add_menu_title)))
        assertTrue(shown.contains("For Lina"))

        // today's menu for her, generated through the app's MenuViewModel (POST /api/v2/menu)
        val menus = ViewModelFactory(home.get()).create(MenuViewModel::class.java).apply {
            onLoading = {}
            onError = { throw AssertionError(it.message, it) }
        }
        var generated = false
        // The callbacks run in order: the children are loaded, then the single child's menus, and
        // only then is a menu generated for the current Date; single fails if the parent has more
        // than one child.
        children.getAllChildren { list ->
            menus.getChildMenu((list.single().child.childID as RemoteID.RealID).id, false) {
                menus.generateNewMenuOnDate(Date(), isSmart = false) { generated = true }
            }
        }
        AppTestSupport.waitFor("today's menu") { generated }
        HomeSteps.close(home)

        home = HomeSteps.startHome()
        shown = texts(dashboard(home.get()))
        // Once today has a menu, the add-menu card must no longer be listed.
        assertFalse(shown.contains(home.get().string(R.string.home_label_add_menu_title)))
        // the menus of the day: a header per meal, "<meal>: Lina" (" : " in French), each over its recipes
        assertTrue(shown.toString(), shown.any { it.endsWith(": Lina") })
    }
}
