/*
 * Drives the home screen's notebook tab under Robolectric and checks its three pager tabs: the
 * parent's own creations, favourites, and the recipes saved for a Smart appliance. Each test
 * registers a parent and starts home. It then seeds recipes, favourites or saved recipes through
 * the NotebookSteps helpers, which call the app's view model and repository. Only then does it
 * open the notebook and read the rows the tab's RecyclerView has laid out. Results from the
 * creation and detail screens are fed back through Robolectric's shadow activity instead of
 * running those screens. The tall screen qualifier gives the lists room to lay their rows out as
 * child views, which the row lookups depend on.
 */
package fr.elnobex.beaba.notebook

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.notebook.NotebookSteps.names
import fr.elnobex.beaba.notebook.NotebookSteps.tab
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity
import fr.elnobex.beaba.ui.view.recipe.detail.RecipeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notebook tab's creations, favourites and Béaba et moi. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class NotebookTest {

    @Before
    fun setUp() {
        // The backend is started before the app is reset, so each test begins with no parent and
        // registers its own.
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun myCreationsListsTheParentsRecipesAndCreatesNewOnes() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        val creations = tab(NotebookSteps.openNotebook(home), 0)
        // The tab's search answers asynchronously, so the empty view only shows once it has
        // returned with no recipes.
        AppTestSupport.waitFor("the empty creations") { creations.requireView().findViewById<View>(R.id.cl_empty_view).isShown }
        // With no recipes, home's own create button stays hidden and the tab's button is the only
        // way in.
        assertEquals(View.GONE, home.findViewById<View>(R.id.createRecipeViewExtendedFab).visibility)

        creations.requireView().findViewById<View>(R.id.create_recipe_extended_fab).performClick()
        // The tab starts the creation screen for a result, which lets the test answer it below
        // instead of running the screen.
        val creation = shadowOf(home).nextStartedActivityForResult
        assertEquals(RecipeCreationActivity::class.java.name, creation.intent.component?.className)
        // the creation screen saved a recipe (POST recipes) and answers 605: the list reloads
        NotebookSteps.createRecipe(home, "Leek soup")
        // The success code with no data is what makes the tab reload; names() then waits until the
        // adapter holds at least one row.
        shadowOf(home).receiveResult(creation.intent, RecipeCreationActivity.RECIPE_CREATION_SUCCESS, null)
        assertEquals(listOf("Leek soup"), names(creations, R.id.rv_my_creation))

        // with recipes the home screen's create button shows, the only one, and leads to the creation screen too
        val fab = home.findViewById<View>(R.id.createRecipeViewExtendedFab)
        assertTrue(fab.isShown)
        // Once the list has recipes, the tab's own button is no longer shown, so only one create
        // button is visible at a time.
        assertFalse(creations.requireView().findViewById<View>(R.id.create_recipe_extended_fab).isShown)
        fab.performClick()
        assertEquals(RecipeCreationActivity::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun myFavouritesListsTheFavouritesAndUnfavouritingTakesThemOff() {
        val screen = HomeSteps.startHome(HomeSteps.registerParent())
        val home = screen.get()
        var done = 0
        // Both favourite calls run together; done counts their success callbacks, and an error
        // callback fails the test.
        NotebookSteps.publicRecipes(home).take(2).forEach {
            NotebookSteps.recipes(home).setRecipeToFavorite(it.recipeID, true, null, { done++ }, { throw AssertionError(it) })
        }
        AppTestSupport.waitFor("the favourites") { done == 2 }

        val favourites = tab(NotebookSteps.openNotebook(home), 1)
        val shown = names(favourites, R.id.rv_my_favorites, 2)
        val list = favourites.requireView().findViewById<RecyclerView>(R.id.rv_my_favorites)
        // Taps the heart on the first row to unfavourite it.
        list.getChildAt(0).findViewById<View>(R.id.cb_favorite).performClick()
        idle()
        Thread.sleep(300) // PUT recipes/{id}/favorites/false in flight
        var left: List<Recipe>? = null
        // The favourites search (filter 1) asks the backend directly, so the check does not depend
        // on the list refreshing. Only the second shown recipe should be left.
        NotebookSteps.recipes(home).searchRecipe(null, 1, 100, android.os.Bundle().apply { putInt("filter", 1) }, null, { left = it.result }, { throw AssertionError(it) })
        AppTestSupport.waitFor("the favourites search") { left != null }
        assertEquals(listOf(shown[1]), left!!.map { it.name })

        // the row left, unfavourited on its detail screen, goes too
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Position 0 now holds what was the second row, so its detail screen carries shown[1]'s
        // name.
        val detail = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(shown[1], detail.getStringExtra("recipe_name"))
        // The home is paused and stopped before the result and restarted after, as when coming
        // back from the detail screen. That return is what lets the tab drop the row.
        screen.pause().stop()
        shadowOf(home).receiveResult(detail, 101, Intent().putExtra("recipe_favorite", false))
        screen.restart().resume()
        // With both favourites gone, the tab shows its empty view.
        assertTrue(favourites.requireView().findViewById<View>(R.id.cl_empty_view).isShown)
    }

    @Test
    fun beabaEtMoiListsTheRecipesSavedForTheSmartBabycook() {
        // chooseSmart builds a new home activity, and the test uses that one from here on.
        val home = NotebookSteps.chooseSmart(HomeSteps.startHome(HomeSteps.registerParent()).get()).get()
        val recipe = NotebookSteps.publicRecipes(home).first()
        var done = false
        NotebookSteps.recipes(home).setBeabaetMoi(recipe.recipeID, true, null, { done = true }, { throw AssertionError(it) })
        AppTestSupport.waitFor("Béaba et moi") { done }

        val beabaEtMoi = tab(NotebookSteps.openNotebook(home), 2)
        // The Smart tab lists exactly the one recipe saved for it.
        assertEquals(listOf(recipe.name), names(beabaEtMoi, R.id.rv_smart_cook))
    }

    @Test
    fun eachTabOpensItsRecipe() {
        val controller = NotebookSteps.chooseSmart(HomeSteps.startHome(HomeSteps.registerParent()).get())
        val home = controller.get()
        val mine = NotebookSteps.createRecipe(home, "Pumpkin mash")
        // with a Smart Babycook the favourites tab shows the Smart recipes
        val (favourite, saved) = NotebookSteps.publicRecipes(home).filter { it.isSmart }.take(2)
        var done = 0
        NotebookSteps.recipes(home).setRecipeToFavorite(favourite.recipeID, true, null, { done++ }, { throw AssertionError(it) })
        NotebookSteps.recipes(home).setBeabaetMoi(saved.recipeID, true, null, { done++ }, { throw AssertionError(it) })
        // The favourite and saved calls are both in flight at once; done reaches 2 only when both
        // have succeeded.
        AppTestSupport.waitFor("the favourites") { done == 2 }

        val notebook = NotebookSteps.openNotebook(home)
        // Each triple holds the tab index, its list id, and the expected recipe with the view type
        // the detail screen should receive. The parent's own recipe opens as MY_RECIPE, the others
        // as RECIPE.
        listOf(Triple(0, R.id.rv_my_creation, mine to "MY_RECIPE"), Triple(1, R.id.rv_my_favorites, favourite to "RECIPE"),
            Triple(2, R.id.rv_smart_cook, saved to "RECIPE")).forEach { (index, listId, expected) ->
            val page = tab(notebook, index)
            // names() is called only to wait until the tab's rows are laid out.
            names(page, listId)
            page.requireView().findViewById<RecyclerView>(listId).getChildAt(0).performClick()
            val detail: Intent = shadowOf(home).nextStartedActivityForResult.intent
            assertEquals(RecipeDetailActivity::class.java.name, detail.component?.className)
            assertEquals(expected.first.recipeID, detail.getIntExtra("recipe_id", -1))
            assertEquals(expected.first.name, detail.getStringExtra("recipe_name"))
            assertEquals(expected.second, detail.getStringExtra("recipe_view_type"))
            controller.pause().stop().restart().start().resume() // back from the detail screen
            // Lets the resumed home settle before the next tab is shown.
            idle()
        }
    }
}
