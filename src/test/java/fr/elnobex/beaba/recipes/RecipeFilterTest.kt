/*
 * Narrows the recipe list with chips on the filter backdrop, step by step, then clears it with the
 * toolbar's refresh action. Each tapChip call names a filter row by position and a chip by its
 * shown string. apply runs the filter, and awaitNames waits until the names pass a size test
 * before returning them. The filters add up between applies, so the summer and age chips narrow
 * the desserts already chosen.
 */
package fr.elnobex.beaba.recipes

import androidx.appcompat.widget.Toolbar
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.recipes.RecipesSteps.apply
import fr.elnobex.beaba.recipes.RecipesSteps.awaitNames
import fr.elnobex.beaba.recipes.RecipesSteps.tapChip
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The filter backdrop narrows the recipe list; its refresh clears it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class RecipeFilterTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun dishTypeFlavourSeasonAndAgeNarrowTheListAndRefreshClearsThem() {
        val home = HomeSteps.startHome().get()
        val list = RecipesSteps.openRecipes(home)
        val filters = RecipesSteps.openFilter(home)

        // Rows 2 and 3 take the dish type and the flavour. Both chips take effect at the next
        // apply.
        filters.tapChip(2, home.getString(R.string.embedded_data_dish_type_dessert))
        filters.tapChip(3, home.getString(R.string.embedded_data_flavour_type_sweetened))
        filters.apply()
        // Waiting for fewer than 30 names tells the filtered list apart from the full first page
        // of 30.
        assertEquals(listOf("Apple and pear compote", "Rice pudding"), awaitNames(list, "the desserts") { it.size < 30 })

        // and only the desserts from 4 months (age range 1) and in summer (season 3)
        RecipesSteps.openFilter(home)
        filters.tapChip(4, home.getString(R.string.embedded_data_season_summer))
        filters.apply()
        assertEquals(listOf("Rice pudding"), awaitNames(list, "the summer desserts") { it.size == 1 })
        filters.tapChip(7, home.getString(R.string.embedded_age_type_1))
        filters.apply()
        // Only the wait is checked here: the list must become empty.
        awaitNames(list, "no summer dessert from 4 months") { it.isEmpty() }

        // Opens the backdrop again before the refresh action, which must bring back the full first
        // page of 30.
        RecipesSteps.openFilter(home)
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_refresh, 0)
        AppTestSupport.waitFor("the whole list again") { list.adapter!!.itemCount == 30 }
    }
}
