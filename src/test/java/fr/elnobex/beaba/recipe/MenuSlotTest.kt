package fr.elnobex.beaba.recipe

import android.content.Intent
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.children.ChildrenTestSupport
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.recipe.detail.RecipeDetailActivity
import java.util.Date
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 7: a recipe into a menu slot, the detail in replacement mode -> MenuViewModel.updateMenuRecipe -> PUT /api/v2/menu/replace/{id}. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB-w2400dp-h4000dp")
class MenuSlotTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun theChosenRecipeTakesTheSlotOfTheMenu() {
        ChildrenTestSupport.signInNewParent()
        RecipeSteps.addChild("Lina", 10)
        val childId = (ChildrenTestSupport.childrenOnBackend().single().child.childID as RemoteID.RealID).id
        HomeSteps.startHome()
        // today's menu for her, generated through the app's MenuViewModel (POST /api/v2/menu)
        val menus = ViewModelFactory(HomeSteps.app).create(MenuViewModel::class.java).apply {
            onLoading = {}
            onError = { throw AssertionError(it.message, it) }
        }
        var slot: Recipe? = null
        menus.getChildMenu(childId, false) { menus.generateNewMenuOnDate(Date(), isSmart = false) { slot = it.meals.first().recipes.first() } }
        AppTestSupport.waitFor("today's menu") { slot != null }
        val chosen = if (slot!!.recipeID == 1) 5 else 1

        // the recipe as the replacement list opens it (RecipeReplacementFragment -> moveToRecipeDetail)
        val detail = RecipeSteps.open(Intent(HomeSteps.app, RecipeDetailActivity::class.java)
            .putExtra("child_id", childId).putExtra("recipe_id", chosen).putExtra("recipe_status", 3)
            .putExtra("recipe_view_type", "ADD_RECIPE").putExtra("key_meal_recipe_id", slot!!.mealRecipeId)).get()
        detail.binding.addMenuExtendedFab.performClick()
        AppTestSupport.waitFor("the detail to close") { detail.isFinishing }

        // the menu (PUT then GET /api/v2/menu) now holds the recipe in that slot
        var recipes: List<Recipe>? = null
        AppTestSupport.waitFor("the menu with the recipe") {
            menus.getCurrentChildMenuAtDate(Date()) { day -> recipes = day.meals.flatMap { it.recipes } }
            HomeSteps.idle()
            recipes?.any { it.recipeID == chosen && it.mealRecipeId == slot!!.mealRecipeId } == true
        }
        assertTrue(recipes!!.none { it.recipeID == slot!!.recipeID && it.mealRecipeId == slot!!.mealRecipeId })
    }
}
