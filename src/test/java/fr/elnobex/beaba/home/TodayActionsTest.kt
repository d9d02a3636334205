/*
 * Drives the home dashboard of HomeActivity under Robolectric, one user action per test: the
 * toolbar avatar, the profile button, opening or favouriting a recipe card, and the product and
 * child cards. Each test registers a parent through HomeSteps, starts home, and finds views by id
 * or by visible text, with the private extensions row and card reaching into a recipe row. Where
 * another screen is involved, Robolectric's shadow captures the started intent and hands an answer
 * back through receiveResult followed by idle. Where a change must last, the test closes home,
 * sometimes resets the app, and checks the state on a fresh start.
 */
package fr.elnobex.beaba.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.UriImage
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps.dashboard
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.home.HomeSteps.texts
import fr.elnobex.beaba.home.HomeSteps.viewWithText
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.recipes.list.RecipeListFragment
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity
import fr.elnobex.beaba.ui.view.recipe.detail.RecipeDetailActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What the user does from today's dashboard. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class TodayActionsTest {

    /**
     * Runs before every test, so each one begins with the backend started and the app reset rather
     * than with what a previous test left.
     */
    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /**
     * The !! makes a missing icon fail the test at once. Tests compare its constantState, which
     * drawables inflated from the same resource share, to tell the default user icon from a
     * downloaded avatar.
     */
    private fun HomeActivity.profileIcon() = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_profile).icon!!

    /** The cards of the recipe row titled [label]. */
    private fun HomeActivity.row(label: String): RecyclerView {
        // Scans only the rows currently laid out (childCount, not the adapter's item count),
        // matching each row's tv_name title exactly, so the tall screen set on the class matters
        // here. A missing title fails with every text on screen in the message, and the row's
        // nested RecyclerView of cards is returned.
        val list = dashboard(this)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() == label }
            ?: throw AssertionError("No row \"$label\" in ${texts(list)}")
        return row.findViewById(R.id.rv_home_sub_list_item)
    }

    /**
     * Index among the laid-out card views, not an adapter position; getChildAt gives null past the
     * last laid-out card, which then fails at the first findViewById.
     */
    private fun RecyclerView.card(index: Int) = getChildAt(index)

    @Test
    fun theToolbarShowsTheParentsAvatar() {
        val email = HomeSteps.registerParent()
        var home = HomeSteps.startHome(email)
        dashboard(home.get())
        // The default icon's shared state, kept so later checks can tell whether the toolbar has
        // switched to another drawable.
        val userIcon = home.get().getDrawable(R.drawable.ic_user)!!.constantState
        assertEquals(userIcon, home.get().profileIcon().constantState)

        // a picture for the parent, sent through the app's UserViewModel (POST users/avatar)
        val picture = File(home.get().cacheDir, "avatar.png")
        // A 64 by 64 PNG with one pixel set, written to the app's cache directory so the upload
        // reads a real image file.
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, 0xFF8800) }, "png", picture)
        // Built straight from the app's factory rather than taken from a screen, so the upload
        // runs without any profile UI.
        val users = ViewModelFactory(home.get()).create(UserViewModel::class.java)
        users.uploadUserPicture(home.get(), UriImage(Uri.fromFile(picture).toString()))
        // Polls until the profile image uri starts with http, that is until a remote address has
        // replaced the file uri passed in; a null user or image keeps it waiting.
        AppTestSupport.waitFor("the avatar upload") { users.user?.profileImage?.uri?.startsWith("http") == true }
        HomeSteps.close(home)

        // the app started again in a new process: the toolbar asks GET users for the avatar
        AppTestSupport.resetApp()
        home = HomeSteps.startHome()
        // Polled rather than asserted once because the avatar arrives asynchronously; any drawable
        // other than the default icon counts as the avatar.
        AppTestSupport.waitFor("the avatar in the toolbar") { home.get().profileIcon().constantState != userIcon }
    }

    @Test
    fun profileButtonSendsAGuestToTheLoginAndASignedInParentToTheProfile() {
        val email = HomeSteps.registerParent()
        // Started without an email, so this home belongs to a guest even though a parent was just
        // registered; the email is kept for the login form below.
        val guestHome = HomeSteps.startHome().get()
        shadowOf(guestHome).clickMenuItem(R.id.action_profile)
        val toLogin = shadowOf(guestHome).nextStartedActivity
        assertEquals(ConnectionActivity::class.java.name, toLogin.component?.className)
        assertTrue(toLogin.getBooleanExtra("hide_skip_button", false))

        // on that login screen the skip button is gone; signing in leads home again
        val login = Robolectric.buildActivity(ConnectionActivity::class.java, toLogin).setup().get()
        idle()
        assertFalse(login.findViewById<View>(R.id.act_skip_login).isShown)
        login.findViewById<TextView>(R.id.et_email_login).text = email
        login.findViewById<TextView>(R.id.et_password_login).text = HomeSteps.PASSWORD
        login.findViewById<View>(R.id.mb_valider).performClick()
        // Sign-in waits on the backend, so the test polls with peekNextStartedActivity, which
        // leaves the intent queued for nextStartedActivity on the next line.
        AppTestSupport.waitFor("the sign-in") { shadowOf(login).peekNextStartedActivity() != null }
        val toHome = shadowOf(login).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, toHome.component?.className)

        // This home comes from the login's intent and is signed in, so the same menu item now
        // starts ProfileActivity instead of the login.
        val home = Robolectric.buildActivity(HomeActivity::class.java, toHome).setup().get()
        idle()
        shadowOf(home).clickMenuItem(R.id.action_profile)
        assertEquals(ProfileActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun openingARecipeStartsItsDetailAndItsReturnUpdatesTheCard() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        // Name and favourite count are read before the click so the intent extras and the
        // refreshed card can be checked against them.
        val card = home.row("Most popular").card(0)
        val name = card.findViewById<TextView>(R.id.tv_recipe_name).text.toString()
        val score = card.findViewById<TextView>(R.id.tv_favorite).text.toString().toInt()

        card.performClick()
        // The card starts the detail for a result; receiveResult below needs this captured request
        // to route the answer back to home.
        val detail = shadowOf(home).nextStartedActivityForResult
        assertEquals(RecipeDetailActivity::class.java.name, detail.intent.component?.className)
        assertEquals(name, detail.intent.getStringExtra("recipe_name"))
        assertEquals("RECIPE", detail.intent.getStringExtra("recipe_view_type"))
        assertEquals(score, detail.intent.getIntExtra("recipe_score", -1))

        // the detail screen answers 101 after the parent made the recipe a favourite there
        shadowOf(home).receiveResult(detail.intent, 101, Intent().putExtra("recipe_favorite", true).putExtra("recipe_score", score + 1))
        idle()
        // Looked up again after idle because the view held before may no longer be bound to this
        // recipe; with a score of 7 the card must now be checked and show 8.
        val refreshed = home.row("Most popular").card(0)
        assertTrue(refreshed.findViewById<CheckBox>(R.id.cb_favorite).isChecked)
        assertEquals("${score + 1}", refreshed.findViewById<TextView>(R.id.tv_favorite).text.toString())
    }

    @Test
    fun favouriteFromARowIsSavedForTheParent() {
        val email = HomeSteps.registerParent()
        var home = HomeSteps.startHome(email)
        var card = home.get().row("Most popular").card(0)
        val name = card.findViewById<TextView>(R.id.tv_recipe_name).text.toString()
        val score = card.findViewById<TextView>(R.id.tv_favorite).text.toString().toInt()
        // A new parent has no favourite yet, which is what makes the later rise in the count
        // attributable to this click.
        assertFalse(card.findViewById<CheckBox>(R.id.cb_favorite).isChecked)

        // Clicking the checkbox rather than setting isChecked goes through the card's listener;
        // the count must already show score + 1 after idle, before the sleep below.
        card.findViewById<CheckBox>(R.id.cb_favorite).performClick()
        idle()
        assertEquals("${score + 1}", home.get().row("Most popular").card(0).findViewById<TextView>(R.id.tv_favorite).text.toString())
        Thread.sleep(500) // PUT recipes/{id}/favorites/true in flight
        HomeSteps.close(home)

        // the next start reads it back from the backend
        home = HomeSteps.startHome()
        // After the restart the first card may hold another recipe, so the card is found by the
        // name read earlier; first throws if that recipe is not laid out in the row.
        card = home.get().row("Most popular").let { row ->
            (0 until row.childCount).map { row.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_recipe_name).text.toString() == name }
        }
        assertTrue(card.findViewById<CheckBox>(R.id.cb_favorite).isChecked)
        assertTrue(card.findViewById<TextView>(R.id.tv_favorite).text.toString().toInt() > score)
    }

    @Test
    fun addProductCardOpensTheProductRegistrationAndLaterHidesItForGood() {
        val email = HomeSteps.registerParent()
        var home = HomeSteps.startHome(email)
        // The product card's title, used to tell whether the card is on the dashboard at all.
        val productTitle = home.get().getString(R.string.home_label_have_beaba_product)

        viewWithText(dashboard(home.get()), home.get().getString(R.string.home_label_save_product)).performClick()
        val registration = shadowOf(home.get()).nextStartedActivityForResult
        assertEquals(ProfileActivity::class.java.name, registration.intent.component?.className)
        assertTrue(registration.intent.getBooleanExtra("args_add_product_user", false))
        // the product was registered there: the card goes
        shadowOf(home.get()).receiveResult(registration.intent, 1456, null)
        idle()
        assertFalse(texts(dashboard(home.get())).contains(productTitle))
        HomeSteps.close(home)

        // still no product on the backend: the card is back on the next start, until "later"
        home = HomeSteps.startHome()
        viewWithText(dashboard(home.get()), home.get().getString(R.string.home_label_later)).performClick()
        idle()
        assertFalse(texts(dashboard(home.get())).contains(productTitle))
        HomeSteps.close(home)

        // The third start checks that "later" outlasted a restart; the add-child title is also
        // checked so an empty dashboard cannot pass for a hidden card.
        home = HomeSteps.startHome()
        val shown = texts(dashboard(home.get()))
        assertFalse(shown.contains(productTitle))
        assertTrue(shown.contains(home.get().getString(R.string.bottom_sheet_menu_add_child)))
    }

    @Test
    fun addChildCardOpensTheChildOnboardingThenTheRecipes() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        val addChild = home.getString(R.string.bottom_sheet_menu_add_child)

        viewWithText(dashboard(home), addChild).performClick()
        val onboarding = shadowOf(home).nextStartedActivityForResult
        assertEquals(OnBoardingActivity::class.java.name, onboarding.intent.component?.className)
        // -1 as the default makes a missing navigation case fail the comparison instead of passing
        // silently.
        assertEquals(OnBoardingActivity.EXTRA_VALUE_NEW_CHILD, onboarding.intent.getIntExtra(OnBoardingActivity.EXTRA_KEY_NAVIGATION_CASE, -1))

        // the onboarding added the child (result 1101): the card goes and the recipe list opens
        shadowOf(home).receiveResult(onboarding.intent, OnBoardingActivity.RESULT_CODE_NEW_CHILD, null)
        idle()
        // The home NavHostFragment marks the destination on screen as its
        // primaryNavigationFragment, which is how the opened recipe list is detected.
        val navHost = home.supportFragmentManager.findFragmentById(R.id.homeNavHost) as NavHostFragment
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is RecipeListFragment)
    }
}
