/*
 * Covers the recipes tab: its paging, its text search and, for owners of a Smart Babycook, the
 * pair of tabs for Smart and all recipes. The first test loads the next page, then runs two
 * searches through the toolbar's search action and checks the names in order. The second test
 * makes the Babycook choice on the first-connection screen before opening home, and expects the
 * tabs to be shown with the Smart list first.
 */
package fr.elnobex.beaba.recipes

import android.view.View
import com.google.android.material.tabs.TabLayout
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.recipes.RecipesSteps.awaitNames
import fr.elnobex.beaba.recipes.RecipesSteps.names
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Browse the recipes tab, its next pages, the text search and the Smart/all tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class RecipeSearchTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun browseTheNextPageThenSearch() {
        val home = HomeSteps.startHome().get()
        val list = RecipesSteps.openRecipes(home)
        // 31 published recipes, by pertinence: the best scored first, 30 on the first page
        assertEquals(30, list.adapter!!.itemCount)
        assertEquals("Apple and pear compote", names(list).first())

        // After dragUp the list must hold all 31 recipes, so the second page holds just one.
        RecipesSteps.dragUp(list)
        AppTestSupport.waitFor("the next page") { list.adapter!!.itemCount == 31 }

        RecipesSteps.search(home, R.id.action_search, "carrot")
        assertEquals(listOf("Carrot purée", "Chicken, peas and carrots", "Little pasta and carrot", "Red lentil dahl"),
            awaitNames(list, "the search results") { it.size < 30 })

        // nothing found: the list goes empty
        RecipesSteps.search(home, R.id.action_search, "zucchini soufflé")
        // Emptiness is checked twice: through the names shown and through the adapter's count.
        awaitNames(list, "an empty result") { it.isEmpty() }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun smartBabycookOwnersSeeSmartRecipesFirstAndAllOnTheSecondTab() {
        // a first run ends on the Babycook choice; the parent owns a Smart one
        HomeSteps.close(HomeSteps.startHome())
        val choice = Robolectric.buildActivity(SelectYourBabyCook::class.java).setup()
        // smartParent is the choice for a parent who owns a Smart Babycook.
        choice.get().findViewById<View>(R.id.smartParent).performClick()
        HomeSteps.close(choice)

        val home = HomeSteps.startHome().get()
        val list = RecipesSteps.openRecipes(home)
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        // The first tab lists these six recipes, in this order.
        assertTrue(tabs.isShown)
        assertEquals(listOf("Apple and pear compote", "Carrot purée", "Salmon, broccoli and potato", "Red lentil dahl",
            "Creamy pumpkin soup", "Spinach, egg and potato"), names(list))

        tabs.getTabAt(1)!!.select()
        // The second tab lists all recipes as a full first page of 30, including the chicken
        // recipe that the first tab leaves out.
        AppTestSupport.waitFor("all recipes") { list.adapter!!.itemCount == 30 }
        assertTrue(names(list).contains("Chicken, peas and carrots"))
    }
}
