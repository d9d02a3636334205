/*
 * One Robolectric test replaces a recipe in a generated menu. It starts from a signed-in home with
 * a child and that child's menu, asks to replace the menu's first recipe and picks a candidate
 * that is not already in the menu. It then confirms the choice from the recipe detail's
 * add-to-menu button. The detail's result code is fed back to home by hand. Finally, the menus
 * screen must still be shown and must list what the backend now holds for week 0.
 */
package fr.elnobex.beaba.recipe

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.menus.MenusSteps
import fr.elnobex.beaba.menus.MenusSteps.addChild
import fr.elnobex.beaba.menus.MenusSteps.chooseForRecipe
import fr.elnobex.beaba.menus.MenusSteps.generateMenu
import fr.elnobex.beaba.menus.MenusSteps.names
import fr.elnobex.beaba.menus.MenusSteps.openMenus
import fr.elnobex.beaba.menus.MenusSteps.shownRecipes
import fr.elnobex.beaba.menus.MenusSteps.weekOnBackend
import fr.elnobex.beaba.ui.view.home.menu.MenusFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A menu's recipe replaced from the replacement list through the detail's "add to menu" (PUT /api/v2/menu/replace/{id}). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MenuSlotTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /**
     * Closes the home activity after every test.
     */
    @After
    fun tearDown() = MenusSteps.closeHome()

    @Test
    fun theChosenRecipeTakesTheSlotOfTheMenu() {
        val home = MenusSteps.signedInHome()
        val lina = home.addChild("Lina", 10)
        val menu = home.generateMenu(lina, 0).names()
        home.openMenus()
        home.chooseForRecipe(menu.first(), R.string.contextual_menu_replace_by)
        val candidates = home.findViewById<RecyclerView>(R.id.recipe_replacement_recycler_view)
        waitFor("the recipes for Lina") { candidates.childCount > 0 }
        // Picks the first candidate not already in the menu, so the replacement is visible
        // afterwards; first() throws if every candidate is already there.
        val pick = (0 until candidates.childCount).map { candidates.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.candidate_name_text_view).text.toString() !in menu }
        val newName = pick.findViewById<TextView>(R.id.candidate_name_text_view).text.toString()
        pick.performClick()

        // The started intent is kept so the same request can be answered with receiveResult below.
        val started = shadowOf(home).nextStartedActivityForResult
        val detail = RecipeSteps.open(started.intent).get()
        detail.findViewById<View>(R.id.add_menu_extended_fab).performClick()
        waitFor("the detail to close") { detail.isFinishing }
        assertEquals(detail.getString(R.string.menu_update_recipe_success), ShadowToast.getTextOfLatestToast())
        // The detail closes with result code 101, and that same code is handed back to home.
        assertEquals(101, shadowOf(detail).resultCode)

        shadowOf(home).receiveResult(started.intent, 101, null)
        idle()
        val navHost = home.supportFragmentManager.findFragmentById(R.id.homeNavHost) as NavHostFragment
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is MenusFragment)
        // The list on screen must equal the backend's first week, and the chosen recipe must be in
        // it.
        assertEquals(home.weekOnBackend(lina)[0].names(), home.shownRecipes())
        assertTrue(newName in home.shownRecipes())
    }
}
