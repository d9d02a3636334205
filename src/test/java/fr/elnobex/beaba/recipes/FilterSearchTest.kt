/*
 * Drives the filter's search screen. A tap on a filter row's add field starts
 * FilterSearchActivity, the test builds that activity from the started intent, picks a row and
 * hands its result back to the home screen. openSearch keeps the started intent in request, and
 * pick replays it with receiveResult, so openSearch must run before pick. Each test then applies
 * the filter and checks the recipe list: an ingredient keeps only the recipes that hold it, and an
 * allergen removes the recipes that hold it.
 */
package fr.elnobex.beaba.recipes

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.home.HomeSteps.texts
import fr.elnobex.beaba.recipes.RecipesSteps.apply
import fr.elnobex.beaba.recipes.RecipesSteps.awaitNames
import fr.elnobex.beaba.recipes.RecipesSteps.row
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.recipes.filter.FilterSearchActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 3 and 4: an ingredient or an allergen picked on FilterSearchActivity comes back to the filter. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class FilterSearchTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /**
     * The request intent the home screen started. receiveResult matches the result to the request
     * through this intent.
     */
    private var request: Intent? = null

    /** Taps the "add" field of filter row [type]; opens the search screen it starts and returns it. */
    private fun openSearch(home: HomeActivity, filters: RecyclerView, type: Int, extra: String): FilterSearchActivity {
        // type is the row's position in the filter list: 1 for ingredients and 9 for allergens in
        // the tests below.
        filters.row(type).findViewById<View>(R.id.tv_add_data).performClick()
        val started = shadowOf(home).nextStartedActivityForResult
        request = started.intent
        assertEquals(FilterSearchActivity::class.java.name, started.intent.component?.className)
        assertEquals(extra, started.intent.getStringExtra(FilterSearchActivity.EXTRA_KEY_TYPE))
        // idle lets the search screen's first load run before the caller looks at it.
        return Robolectric.buildActivity(FilterSearchActivity::class.java, started.intent).setup().get().also { idle() }
    }

    /** Taps the row showing [text] in a search screen's list; hands its result back to the home screen. */
    private fun pick(home: HomeActivity, search: FilterSearchActivity, list: Int, text: String) {
        val rows = search.findViewById<RecyclerView>(list)
        // The row is waited for and then found again to click it, because the list fills in after
        // the screen opens.
        AppTestSupport.waitFor("$text in the list") { HomeSteps.find(rows) { it is TextView && it.text.toString() == text } != null }
        HomeSteps.find(rows) { it is TextView && it.text.toString() == text }!!.performClick()
        // A pick must finish the search screen with RESULT_OK. Its result intent is the one handed
        // back.
        assertTrue(search.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(search).resultIntent)
        idle()
    }

    @Test
    fun anIngredientFoundByItsFirstLettersFiltersTheRecipesThatHoldIt() {
        val home = HomeSteps.startHome().get()
        val list = RecipesSteps.openRecipes(home)
        val filters = RecipesSteps.openFilter(home)
        val search = openSearch(home, filters, 1, FilterSearchActivity.EXTRA_KEY_INGREDIENT)
        val rows = search.findViewById<RecyclerView>(R.id.recipe_filter_search_ingredient_result)
        AppTestSupport.waitFor("the ingredients") { rows.adapter!!.itemCount > 0 }
        // a query that matches nothing: its empty page is the last one asked for
        var end = false
        // Collects the paging adapter's load states in the search screen's lifecycleScope and
        // records whether appending has reached the end.
        search.lifecycleScope.launch { (rows.adapter as PagingDataAdapter<*, *>).loadStateFlow.collect { end = it.append.endOfPaginationReached } }
        RecipesSteps.search(search, R.id.action_recipe_creation_search, "kiwi")
        // Requiring both the end and zero items tells a finished empty result apart from a list
        // that has not reloaded yet.
        AppTestSupport.waitFor("the end of the empty result") { end && rows.adapter!!.itemCount == 0 }

        // The query is a prefix, and Spinach must be among the rows it returns.
        RecipesSteps.search(search, R.id.action_recipe_creation_search, "spin")
        pick(home, search, R.id.recipe_filter_search_ingredient_result, "Spinach")
        // The picked name shows as the last text of filter row 1.
        assertEquals("Spinach", texts(filters.row(1)).last())
        filters.apply()
        // Waiting for fewer than 30 names tells the filtered list apart from the full first page.
        // The exact two names are then compared.
        assertEquals(listOf("Spinach, egg and potato", "Little pasta and spinach"), awaitNames(list, "the recipes with spinach") { it.size < 30 })
    }

    @Test
    fun anAllergenPickedFromTheListKeepsItsRecipesOut() {
        val home = HomeSteps.startHome().get()
        val list = RecipesSteps.openRecipes(home)
        val filters = RecipesSteps.openFilter(home)
        val search = openSearch(home, filters, 9, FilterSearchActivity.EXTRA_KEY_ALLERGY)
        pick(home, search, R.id.rv_filter_allergenics, "Eggs")
        filters.apply()
        // 29 of the 30 rows are left, so one row was removed. The name check below confirms that
        // the egg recipe is the one gone.
        AppTestSupport.waitFor("the recipes without eggs") { list.adapter!!.itemCount == 29 }
        assertTrue(RecipesSteps.names(list).none { it.startsWith("Spinach, egg") })
    }
}
