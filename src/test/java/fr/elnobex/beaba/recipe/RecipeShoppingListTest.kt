/*
 * Checks that the detail screen's add-ingredients button fills the shopping list, once for a
 * parent with a child and once for a guest. addIngredients taps the button and waits for its
 * confirmation. shoppingList then reads the list back through the app's ShoppingListViewModel,
 * either from the API or from the local database, and waits for the callback. The two tests differ
 * only in who is signed in and which source is read.
 */
package fr.elnobex.beaba.recipe

import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.children.ChildrenTestSupport
import fr.elnobex.beaba.data.viewmodel.ShoppingListViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.recipe.detail.RecipeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The recipe's ingredients into the shopping list, through the API for a child (POST shoppinglists/recipe), else the local DB. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB-w2400dp-h4000dp")
class RecipeShoppingListTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    private fun addIngredients(detail: RecipeDetailActivity) {
        // Both the success card and a toast with the same string are checked, so the button must
        // show both.
        detail.binding.recipeAddIngredientsExtendedFab.performClick()
        AppTestSupport.waitFor("the ingredients added") { detail.binding.cvAddIngredientSuccess.isShown }
        assertEquals(detail.getString(R.string.shared_snackbar_ingredients_added), ShadowToast.getTextOfLatestToast())
    }

    /**
     * remote picks getShoppingListFromAPI over getShoppingListFromDB. Each item is reduced to its
     * name, and a null name throws.
     */
    private fun shoppingList(remote: Boolean): List<String> {
        val shopping = ViewModelFactory(HomeSteps.app).create(ShoppingListViewModel::class.java)
        var items: List<String>? = null
        val fail = { e: Throwable -> throw AssertionError(e.message, e) }
        if (remote) shopping.getShoppingListFromAPI({ l -> items = l.map { it.name!! } }, fail)
        else shopping.getShoppingListFromDB({ l -> items = l.map { it.name!! } }, fail)
        // items stays null until a callback runs, so an empty list still ends the wait.
        AppTestSupport.waitFor("the shopping list") { items != null }
        return items!!
    }

    @Test
    fun aParentAddsThemForTheChildThroughTheApi() {
        ChildrenTestSupport.signInNewParent()
        // Adds a child of 6 months before the recipe is opened and its ingredients are added.
        RecipeSteps.addChild("Lina", 6)
        addIngredients(RecipeSteps.openFromToday(HomeSteps.startHome().get(), "Carrot purée").get())
        val list = shoppingList(remote = true)
        // Checks that there is a single item whose name holds "Carrot", and leaves the quantity
        // text open.
        assertTrue(list.toString(), list.single().contains("Carrot"))
    }

    @Test
    fun aGuestAddsThemToTheListOnThePhone() {
        addIngredients(RecipeSteps.openFromToday(HomeSteps.startHome().get(), "Carrot purée").get())
        // The local list puts the quantity and unit before the name, with the decimal kept:
        // 300.0g.
        assertEquals(listOf("300.0g Carrot"), shoppingList(remote = false))
    }
}
