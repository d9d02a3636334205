/*
 * Covers the home activity's shell for a signed-in parent and for a guest. shown reads the
 * fragment that the NavHostFragment currently presents. tap clicks a bottom navigation item and
 * drains the main looper, so each assertion sees the settled screen. The parent test first creates
 * a recipe through RecipeViewModel so the notebook has a creation to list. It then visits every
 * tab, checking the fragment and the toolbar title or logo each shows. It also checks that the
 * create-recipe button shows on the notebook, starts RecipeCreationActivity and hides again on
 * today. The guest test checks that menus and notebook are refused with a login popup, while the
 * shopping list opens.
 */
package fr.elnobex.beaba.home

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps.clickInDialog
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.home.HomeSteps.nextStarted
import fr.elnobex.beaba.home.HomeSteps.shownDialog
import fr.elnobex.beaba.home.HomeSteps.texts
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.menu.MenusFragment
import fr.elnobex.beaba.ui.view.home.notebook.MyNotebookFragment
import fr.elnobex.beaba.ui.view.home.recipes.list.RecipeListFragment
import fr.elnobex.beaba.ui.view.home.shopping.ShoppingListFragment
import fr.elnobex.beaba.ui.view.home.today.TodayFragment
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home shell - toolbar, bottom navigation over the five tabs, the create-recipe button, notifications. */
@RunWith(RobolectricTestRunner::class)
class HomeShellTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /**
     * The primary navigation fragment of the nav host's child manager is the destination currently
     * on screen.
     */
    private fun HomeActivity.shown() =
        (supportFragmentManager.findFragmentById(R.id.homeNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * A bottom navigation item's view carries its menu id, so clicking it acts like a user tap on
     * that tab.
     */
    private fun HomeActivity.tap(tab: Int) {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById<View>(tab).performClick()
        idle()
    }

    @Test
    fun signedInParentGoesThroughEveryTabAndCreatesARecipeFromTheNotebook() {
        val email = HomeSteps.registerParent()
        val home = HomeSteps.startHome(email).get()
        // a recipe of the parent's own, made through the app's RecipeViewModel (POST recipes), so the notebook has a creation
        var created = false
        // The third callback marks the recipe as created; the fourth turns any failure into a test
        // error.
        ViewModelFactory(home).create(RecipeViewModel::class.java).createRecipe(
            JsonParser.parseString(
                """{"name":"Our pea mash","isSalted":true,"dishTypeId":1,"seasonsId":[2],
                   "steps":[{"stepCategory":1,"stepType":0,"freeStepInstruction":"Mash the peas"}]}"""
            ).asJsonObject, {}, { created = true }, { throw AssertionError(it.message, it) })
        AppTestSupport.waitFor("the recipe to be created") { created }

        // A signed-in start lands on today.
        assertTrue(home.shown() is TodayFragment)
        // today's toolbar: the logo, no title
        assertNotNull(home.findViewById<ImageView>(R.id.iv_logo).drawable)
        // Today shows the logo and leaves the title empty.
        assertEquals("", home.findViewById<TextView>(R.id.tv_title).text.toString())
        // startHome kept the home screen's permission request aside. It must ask for notification
        // permission and nothing else.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            HomeSteps.permissionRequest?.getStringArrayExtra(HomeSteps.EXTRA_REQUEST_PERMISSIONS_NAMES)?.toList())

        home.tap(R.id.navigation_recipe_list)
        assertTrue(home.shown() is RecipeListFragment)
        home.tap(R.id.navigation_menus)
        assertTrue(home.shown() is MenusFragment)
        assertEquals(home.getString(R.string.title_navigation_menus), home.findViewById<TextView>(R.id.tv_title).text.toString())
        // Leaving today clears the logo as well as setting a title.
        assertNull(home.findViewById<ImageView>(R.id.iv_logo).drawable)
        home.tap(R.id.navigation_shopping_list)
        assertTrue(home.shown() is ShoppingListFragment)
        assertEquals(home.getString(R.string.shopping_list_title), home.findViewById<TextView>(R.id.tv_title).text.toString())
        home.tap(R.id.navigation_my_notebook)
        assertTrue(home.shown() is MyNotebookFragment)

        val fab = home.findViewById<View>(R.id.createRecipeViewExtendedFab)
        // The button only shows once the notebook has loaded, so it is awaited.
        AppTestSupport.waitFor("the notebook's creations and the create-recipe button") { fab.isShown }
        // The recipe made above is listed among the notebook's creations.
        assertTrue(texts(home.window.decorView).contains("Our pea mash"))
        fab.performClick()
        // nextStarted pops the intent the button started.
        assertEquals(RecipeCreationActivity::class.java.name, nextStarted(home)?.component?.className)

        home.tap(R.id.navigation_today)
        assertTrue(home.shown() is TodayFragment)
        // Back on today the button is hidden again.
        assertFalse(fab.isShown)
    }

    @Test
    fun guestTappingMenusOrNotebookGetsTheLoginPopupAndStaysOnToday() {
        // Without an e-mail, startHome takes the login screen's skip, so the user is a guest.
        val home = HomeSteps.startHome().get()

        for (tab in listOf(R.id.navigation_menus, R.id.navigation_my_notebook)) {
            home.tap(tab)
            // Throwing here gives a clear message instead of a null pointer error.
            val popup = shownDialog() ?: throw AssertionError("no login-needed popup")
            assertTrue(texts(popup.window!!.decorView).contains(home.getString(R.string.login_needed_popup_title)))
            assertTrue(home.shown() is TodayFragment)
            // The bottom bar's selection also stays on today, not just the shown fragment.
            assertEquals(R.id.navigation_today, home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
            clickInDialog(popup, home.getString(R.string.login_needed_popup_not_now_button))
            // "Not now" dismisses the popup without leaving home.
            assertNull(shownDialog())
        }

        home.tap(R.id.navigation_shopping_list)
        // The shopping list is open to guests.
        assertTrue(home.shown() is ShoppingListFragment)

        home.tap(R.id.navigation_menus)
        clickInDialog(shownDialog()!!, home.getString(R.string.login_needed_popup_ok_button))
        // The popup's OK button sends the guest to the login screen.
        assertEquals(ConnectionActivity::class.java.name, nextStarted(home)?.component?.className)
    }
}
