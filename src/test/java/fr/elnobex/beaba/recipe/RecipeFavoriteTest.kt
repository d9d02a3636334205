/*
 * Two Robolectric tests on the recipe detail's favourite button. In the first, a signed-in parent
 * who has chosen the Smart Babycook likes a recipe and adds it to "Béaba et moi". The test checks
 * the button texts, then the result intent the detail returns on back, and reopens the recipe to
 * see the backend keep both. In the second, a guest's like leaves the score unchanged and brings
 * up the login-needed dialog.
 */
package fr.elnobex.beaba.recipe

import android.view.View
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.children.ChildrenTestSupport
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Favourite a recipe (PUT recipes/{id}/favorites/{flag}) and "Béaba et moi" (PUT /api/v2/recipes/{id}/favorites/{flag}/smart). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB-w2400dp-h4000dp")
class RecipeFavoriteTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun aParentWithASmartBabycookKeepsTheFavouriteAndBeabaEtMoi() {
        ChildrenTestSupport.signInNewParent()
        HomeSteps.close(HomeSteps.startHome())
        // the parent owns a Smart Babycook (SelectYourBabyCook, as the settings open it)
        Robolectric.buildActivity(SelectYourBabyCook::class.java).setup().get().findViewById<View>(R.id.smartParent).performClick()
        val controller = RecipeSteps.openFromToday(HomeSteps.startHome().get(), "Carrot purée")
        var b = controller.get().binding
        // The like count is read from the button text; toInt() fails the test if that text is not
        // a number.
        val score = b.btRecipeLikeCount.text.toString().toInt()
        assertTrue(b.addToBeabaFab.isShown)
        assertEquals(controller.get().getString(R.string.add_beaba_and_me), b.addToBeabaFab.text.toString())

        b.btRecipeLikeCount.performClick()
        b.addToBeabaFab.performClick()
        // Both changes show at once: the score goes up by one, and the button switches to the
        // added text.
        assertEquals("${score + 1}", b.btRecipeLikeCount.text.toString())
        assertEquals(controller.get().getString(R.string.added_beaba_and_me), b.addToBeabaFab.text.toString())
        Thread.sleep(500) // the two PUTs in flight
        controller.get().onBackPressed()
        val result = shadowOf(controller.get()).resultIntent
        // The defaults false, false and 0 make any missing extra fail the comparison.
        assertEquals(listOf(true, true, score + 1), listOf(result.getBooleanExtra("recipe_favorite", false), result.getBooleanExtra("isBeabaetMoi", false), result.getIntExtra("recipe_score", 0)))
        HomeSteps.close(controller)

        // opened again, the backend's overview says the same
        b = RecipeSteps.open(controller.intent).get().binding
        assertEquals("${score + 1}", b.btRecipeLikeCount.text.toString())
        assertEquals(b.root.context.getString(R.string.added_beaba_and_me), b.addToBeabaFab.text.toString())
    }

    @Test
    fun aGuestIsAskedToSignInFirst() {
        // No sign-in here, so the parent is a guest.
        val detail = RecipeSteps.openFromToday(HomeSteps.startHome().get(), "Carrot purée").get()
        val score = detail.binding.btRecipeLikeCount.text.toString()
        detail.binding.btRecipeLikeCount.performClick()
        HomeSteps.idle()
        assertEquals(score, detail.binding.btRecipeLikeCount.text.toString())
        // The shown dialog must contain the login-needed title.
        HomeSteps.viewWithText(HomeSteps.shownDialog()!!.window!!.decorView, detail.getString(R.string.login_needed_popup_title))
    }
}
