/*
 * One Robolectric test covers a parent's own recipe. The test creates the recipe through
 * RecipeViewModel, then opens it from the notebook's creations list. There it checks the
 * owner-only actions, publishes the recipe and reads the recipe's status from the backend. The
 * edit action is followed into RecipeCreationActivity, the name is changed and saved, and the
 * creation's result code is forwarded to the detail, which must then show the new name. The same
 * RecipeViewModel serves for both creating the recipe and reading its overview.
 */
package fr.elnobex.beaba.recipe

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.children.ChildrenTestSupport
import fr.elnobex.beaba.creation.CreationSteps
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The parent's own recipe, opened from the notebook: edit it (RecipeCreationActivity) and publish it (POST recipes/{id}/publish). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB-w2400dp-h4000dp")
class MyRecipeTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun theParentEditsAndPublishesTheirOwnRecipe() {
        ChildrenTestSupport.signInNewParent()
        // the parent's recipe, saved through the app's RecipeViewModel (POST recipes)
        var created = false
        val recipes = ViewModelFactory(HomeSteps.app).create(RecipeViewModel::class.java)
        // The failure callback rethrows as an AssertionError, so a rejected creation is not
        // mistaken for a slow one.
        recipes.createRecipe(
            JsonParser.parseString("""{"name":"Lina's carrots","isSalted":true,"dishTypeId":2,"seasonsId":[1],"preparationTime":5,
                "ingredients":[{"ingredientId":1,"quantity":100,"unitId":1}],"steps":[{"stepCategory":0,"stepType":0,"freeStepInstruction":"Wash"}]}""").asJsonObject,
            {}, { created = true }, { throw AssertionError(it.message, it) })
        AppTestSupport.waitFor("the recipe") { created }

        // my notebook, my creations: the recipe opens as the parent's own
        val home = HomeSteps.startHome().get()
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById<android.view.View>(R.id.navigation_my_notebook).performClick()
        // The list may not be inflated yet, so a missing RecyclerView counts as zero rows.
        AppTestSupport.waitFor("my creations") { (home.findViewById<RecyclerView>(R.id.rv_my_creation)?.childCount ?: 0) > 0 }
        // Only one recipe was created, so the first row is that recipe.
        home.findViewById<RecyclerView>(R.id.rv_my_creation).getChildAt(0).performClick()
        val started = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals("MY_RECIPE", started.getStringExtra("recipe_view_type"))
        val detail = RecipeSteps.open(started).get()
        assertTrue(detail.binding.toolbar.menu.findItem(R.id.action_edit).isVisible)
        assertFalse(detail.binding.toolbar.menu.findItem(R.id.action_share).isVisible)
        // Before publishing, the fab shows only the submit text.
        assertEquals(listOf(detail.getString(R.string.submit_recipe_to_beaba)), HomeSteps.texts(detail.binding.submitToBeabaFab))

        // publish to the community
        detail.binding.submitToBeabaFab.performClick()
        // Publishing asks for confirmation; the yes button is clicked in the shown dialog.
        HomeSteps.clickInDialog(HomeSteps.shownDialog()!!, detail.getString(R.string.submit_recipe_to_beaba_community_yes))
        AppTestSupport.waitFor("the publishing") { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.submit_recipe_to_beaba_success) }
        // After publishing, the fab shows the pending text instead.
        assertEquals(listOf(detail.getString(R.string.submit_recipe_to_beaba_pending)), HomeSteps.texts(detail.binding.submitToBeabaFab))

        // the backend holds it for moderation (GET recipes/{id}/overview through the app's RecipeViewModel)
        var status: Int? = null
        // The recipe id comes from the detail's intent (0 if absent); the three nulls leave the
        // other overview parameters unset.
        recipes.getRecipeOverview(started.getIntExtra("recipe_id", 0), null, null, null, {}, { status = it.status }, { throw AssertionError(it.message, it) })
        AppTestSupport.waitFor("the recipe's status") { status != null }
        // The backend reports status 2 for the published recipe.
        assertEquals(2, status)

        // the edit action opens the recipe creation on this recipe
        shadowOf(detail).clickMenuItem(R.id.action_edit)
        val edit = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(RecipeCreationActivity::class.java.name, edit.component?.className)
        // The two screens use different extra keys ("recipe_id" and "recipeId"); the -1 default
        // makes a missing id fail the comparison.
        assertEquals(started.getIntExtra("recipe_id", 0), edit.getIntExtra("recipeId", -1))

        // a new name saved there (PUT recipes/{id}): the header shows it with the reloaded overview
        val creation = CreationSteps.open(edit).get()
        // Waits until the loaded recipe has filled the name field before replacing it.
        AppTestSupport.waitFor("the recipe's name") { creation.findViewById<EditText>(R.id.recipe_resume_name).text.isNotEmpty() }
        creation.findViewById<EditText>(R.id.recipe_resume_name).setText("Lina's mashed carrots")
        shadowOf(creation).clickMenuItem(R.id.recipe_creation_resume_validate)
        AppTestSupport.waitFor("the save") { creation.isFinishing }
        // Robolectric does not route results between activities, so the creation's result code is
        // handed to the detail by hand.
        shadowOf(detail).receiveResult(edit, shadowOf(creation).resultCode, null)
        AppTestSupport.waitFor("the new name") { detail.binding.tvRecipeName.text.toString() == "Lina's mashed carrots" }
    }
}
