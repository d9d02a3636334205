/*
 * Runs three scenarios that start from the recipe list on the home screen. In the first, a
 * registered parent favourites a row and the test reads the favourites back from the backend
 * through RecipeViewModel. The same test then opens a recipe and feeds the home screen the result
 * the detail screen sends back. In the second, a guest's favourite tap is refused with a login
 * popup. In the third, a parent opens the child prompt, the test saves two children the way
 * onboarding does and returns the new-child result, and then the prompt and the list must follow
 * the child that was picked.
 */
package fr.elnobex.beaba.recipes

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.home.HomeSteps.shownDialog
import fr.elnobex.beaba.home.HomeSteps.texts
import fr.elnobex.beaba.recipes.RecipesSteps.awaitNames
import fr.elnobex.beaba.recipes.RecipesSteps.names
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity
import fr.elnobex.beaba.ui.view.recipe.detail.RecipeDetailActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the recipe list, favourite a recipe, open it, add a child from the list's child prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class RecipeListActionsTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun aFavouriteIsSavedAndAnOpenedRecipeComesBackUpdated() {
        val screen = HomeSteps.startHome(HomeSteps.registerParent())
        val home = screen.get()
        val list = RecipesSteps.openRecipes(home)
        val row = list.getChildAt(1)
        val name = row.findViewById<TextView>(R.id.tv_recipe_name).text.toString()
        // The name and score of row 1 are read before the tap. The score shown must then rise by
        // one.
        val score = row.findViewById<TextView>(R.id.tv_favorite).text.toString().toInt()

        row.findViewById<CheckBox>(R.id.cb_favorite).performClick()
        idle()
        assertEquals("${score + 1}", list.getChildAt(1).findViewById<TextView>(R.id.tv_favorite).text.toString())
        // the parent's favourites on the backend, as the notebook asks for them (filter 1)
        var favourites: List<String>? = null
        // Each pass that has no favourites clears the result, sends a new request and sleeps 200
        // ms. A pending request is not waited for. An empty answer counts as not yet saved, so the
        // wait ends only once the backend lists a favourite.
        AppTestSupport.waitFor("the favourite on the backend") {
            if (favourites == null || favourites!!.isEmpty()) {
                favourites = null
                // Asks for page 1 with up to 100 items and filter 1 in the bundle, and keeps the
                // names of the results.
                ViewModelFactory(home).create(RecipeViewModel::class.java).searchRecipe(null, 1, 100, Bundle().apply { putInt("filter", 1) },
                    null, { favourites = it.result.mapNotNull { r -> r.name } }, { throw AssertionError(it.message, it) })
                Thread.sleep(200)
            }
            favourites?.isNotEmpty() == true
        }
        // There must be exactly one favourite, and it must be the name read from row 1.
        assertEquals(listOf(name), favourites)

        list.getChildAt(0).performClick()
        val detail = shadowOf(home).nextStartedActivityForResult
        assertEquals(RecipeDetailActivity::class.java.name, detail.intent.component?.className)
        // The intent carries the name of the recipe in row 0 and the view type RECIPE.
        assertEquals(names(list)[0], detail.intent.getStringExtra("recipe_name"))
        assertEquals("RECIPE", detail.intent.getStringExtra("recipe_view_type"))
        // The home screen is paused and stopped before the result arrives and restarted after it,
        // as on a return from the detail screen.
        screen.pause().stop()
        // the detail screen made it a favourite too and answers 101; the list is back on screen
        shadowOf(home).receiveResult(detail.intent, 101, Intent().putExtra("recipe_favorite", true).putExtra("recipe_score", 60))
        screen.restart().resume()
        AppTestSupport.waitFor("the row to take the answer") {
            // The view holder is looked up again on every pass, because the row is bound again
            // once the screen resumes.
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.cb_favorite).isChecked
        }
        assertEquals("60", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_favorite).text.toString())
    }

    @Test
    fun aGuestGetsTheLoginPopupForAFavourite() {
        val home = HomeSteps.startHome().get()
        val list = RecipesSteps.openRecipes(home)
        val box = list.getChildAt(0).findViewById<CheckBox>(R.id.cb_favorite)
        box.performClick()
        idle()
        // The box is unchecked after the tap, so a guest's favourite is not kept.
        assertFalse(box.isChecked)
        assertTrue(texts(shownDialog()!!.window!!.decorView).contains(home.getString(R.string.login_needed_popup_title)))
    }

    @Test
    fun aChildAddedFromTheListPromptBecomesItsFilter() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        val list = RecipesSteps.openRecipes(home)
        val fab = home.findViewById<android.view.View>(R.id.menu_extended_fab)
        // The prompt must show and, while no child exists, carry the all-recipes label alone.
        AppTestSupport.waitFor("the child prompt") { fab.isShown }
        assertEquals(listOf(home.getString(R.string.all_recipes)), texts(fab))

        fab.performClick()
        val sheet = HomeSteps.find(shownDialog()!!.window!!.decorView) { it is ListView } as ListView
        sheet.performItemClick(sheet, 0, 0)   // no child yet: "add a child" comes first
        idle()
        val onboarding = shadowOf(home).nextStartedActivityForResult
        assertEquals(OnBoardingActivity::class.java.name, onboarding.intent.component?.className)
        // The prompt passes navigation case 1. The default of -1 would mean the extra is missing.
        assertEquals(1, onboarding.intent.getIntExtra(OnBoardingActivity.EXTRA_KEY_NAVIGATION_CASE, -1))

        // what the onboarding saves before it answers 1101: Noé (7 months), then Lina (5 months, pescatarian)
        val children = ViewModelFactory(home).create(ChildViewModel::class.java)
        // The two children are saved one after the other, and each save is waited for before the
        // next starts.
        listOf(Triple("Noé", 7, Diet.Omnivore), Triple("Lina", 5, Diet.Pesco)).forEach { (child, months, childDiet) ->
            children.initAddNewChild()
            children.onBoardingChild!!.apply {
                name = child
                // The birth date lies the given number of months back, plus 3 more days. Lina at 5
                // months therefore falls in the 4-to-6-month range.
                dateOfBirth = Calendar.getInstance().apply { add(Calendar.MONTH, -months); add(Calendar.DAY_OF_MONTH, -3) }.time
                diet = childDiet
            }
            var saved = false
            children.finalizeAddNewChild(emptyList(), null, { throw AssertionError(it.message, it) }, { saved = true })
            AppTestSupport.waitFor("the child to be saved") { saved }
        }
        // The new-child result is handed back with no data intent.
        shadowOf(home).receiveResult(onboarding.intent, OnBoardingActivity.RESULT_CODE_NEW_CHILD, null)

        // After the result, the prompt must name Lina, the last child saved.
        AppTestSupport.waitFor("the prompt to show the child") { texts(fab) == listOf(home.getString(R.string.child_picker_view_child_name_label_format, "Lina")) }
        // the list reloads with the recipes from 4 to 6 months
        assertEquals(listOf("Apple and pear compote", "Carrot purée", "Julie's sweet potato mash"), awaitNames(list, "Lina's recipes") { it.size == 3 })

        // Noé, picked on the prompt, eats meat: his list holds the chicken again
        fab.performClick()
        (HomeSteps.find(shownDialog()!!.window!!.decorView) { it is ListView } as ListView).let { it.performItemClick(it, 1, 1) }
        // Position 1 of the sheet is picked, and the wait ends once the chicken recipe is listed,
        // so only its presence is checked.
        awaitNames(list, "Noé's recipes") { it.contains("Chicken, peas and carrots") }
    }
}
