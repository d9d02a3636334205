/*
 * Drives the authentication screens end to end under Robolectric against a locally started
 * backend. Each test launches ConnectionActivity, types into its fields and clicks buttons, then
 * polls with waitFor until the outcome appears: a dialog, a toast, a finishing activity or a
 * started intent. setUp resets the app's process-wide providers, so managers, repositories and
 * ViewModels from one test are not reused in the next. The dialog helpers search the latest
 * dialog's view tree for a text. startedActivity pops the next recorded intent, so each call
 * consumes one.
 */
package fr.elnobex.beaba.auth

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.OAuthToken
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {

    /**
     * A getter, so each access reads the application of the current Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        // startBackend does nothing once a backend is held. resetApp destroys the shared providers
        // and clears static caches for every test.
        AppTestSupport.resetApp()
    }

    private fun launch() = Robolectric.buildActivity(ConnectionActivity::class.java).setup().get()

    private fun ConnectionActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun ConnectionActivity.click(id: Int) {
        // Waiting until the view is shown avoids a null lookup or a click on a screen that has not
        // yet replaced the previous one.
        waitFor("view $id") { findViewById<View>(id)?.isShown == true }
        findViewById<View>(id).performClick()
    }

    /**
     * Collects the text of every TextView in the tree, buttons included, whether shown or not.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * True only if a latest dialog exists, is still showing and holds a TextView whose text equals
     * the string exactly.
     */
    private fun dialogShows(text: String) = ShadowDialog.getLatestDialog()
        ?.takeIf(Dialog::isShowing)?.window?.decorView?.let { texts(it).contains(text) } == true

    private fun clickInDialog(text: String) {
        // Depth-first search for the first TextView with exactly this text; the non-null assertion
        // below makes a missing button fail the test.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }

    /**
     * Each call removes and returns the next recorded started intent, or null when none is queued.
     */
    private fun startedActivity(): Intent? = shadowOf(app).nextStartedActivity

    /** Registers through RegistrationFragment, as a new user does, and comes back to the login form. */
    private fun register(activity: ConnectionActivity, email: String, password: String) {
        activity.click(R.id.mb_inscription)
        // the form sends nothing until the backend's locales are in the spinner
        waitFor("the locales") { (activity.findViewById<Spinner>(R.id.sp_locale)?.adapter?.count ?: 0) > 0 }
        Thread.sleep(600) // RegistrationFragment listens to its locale spinner only after 500 ms
        with(activity) {
            type(R.id.et_last_name, "Martin")
            type(R.id.et_first_name, "Léa")
            type(R.id.et_email, email)
            type(R.id.et_password, password)
            type(R.id.et_confirm_password, password)
            type(R.id.et_pseudo, "lea")
            findViewById<SwitchCompat>(R.id.sc_accept_cgu).isChecked = true
            click(R.id.tv_valider)
        }
        // The confirmation dialog marks a sent registration; its OK button leads back to the login
        // form.
        waitFor("the confirm e-mail dialog") { dialogShows(app.getString(R.string.label_register_success_message)) }
        clickInDialog(app.getString(android.R.string.ok))
        waitFor("the login form") { activity.findViewById<View>(R.id.et_email_login)?.isShown == true }
    }

    private fun logIn(activity: ConnectionActivity, email: String, password: String) {
        activity.type(R.id.et_email_login, email)
        activity.type(R.id.et_password_login, password)
        activity.click(R.id.mb_valider)
    }

    @Test
    fun aRegisteredUserSignsInAndGoesToTheBabycookChoiceOnTheFirstRun() {
        val activity = launch()
        val email = AppTestSupport.newEmail()
        register(activity, email, "biberon123")

        logIn(activity, email, "biberon123")

        // A finishing activity marks the end of the sign-in; on the first run the next screen is
        // SelectYourBabyCook.
        waitFor("the next screen") { activity.isFinishing }
        assertEquals(SelectYourBabyCook::class.java.name, startedActivity()!!.component!!.className)
        assertNotNull(NetworkingManager.get(app).accessTokenNullable)
    }

    @Test
    fun aWrongPasswordShowsTheInvalidGrantDialog() {
        val activity = launch()
        logIn(activity, "demo@babyfood.example", "not-the-password")

        // The login stays on screen: the backend's refusal is shown in a dialog and the activity
        // does not finish.
        waitFor("the invalid grant dialog") { dialogShows(app.getString(R.string.login_email_login_error)) }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anAccountToResetGetsTheResetDialogWhichSendsTheReset() {
        val activity = launch()
        // This account makes the login show the reset dialog instead of signing in.
        logIn(activity, "reset@babyfood.example", "babycook1")

        waitFor("the reset dialog") { dialogShows(app.getString(R.string.should_reset_password)) }
        clickInDialog(app.getString(R.string.action_reset))
        // A toast naming the account's e-mail shows the reset request was answered.
        waitFor("the reset answer") { ShadowToast.getTextOfLatestToast()?.contains("reset@babyfood.example") == true }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aStoredTokenSignsInByItselfAndTheSecondStartGoesHome() {
        logIn(launch(), "demo@babyfood.example", "babycook1")
        // Consuming the first start's intent here lets the later assertion read the intent of the
        // second start.
        waitFor("the first sign-in") { startedActivity() != null }

        val second = launch()

        // Nothing is typed: the stored token alone makes the second ConnectionActivity finish and
        // start HomeActivity.
        waitFor("the sign-in by itself") { second.isFinishing }
        assertEquals(HomeActivity::class.java.name, startedActivity()!!.component!!.className)
    }

    @Test
    fun aGuestSkipsTheLogin() {
        val activity = launch()
        activity.click(R.id.act_skip_login)

        // No waitFor is needed, as the guest session and the next screen's start both happen
        // within the click.
        assertTrue(NetworkingManager.get(app).isGuestSession())
        assertEquals(SelectYourBabyCook::class.java.name, startedActivity()!!.component!!.className)
    }

    @Test
    fun registrationRefusesAnIncompleteFormAndSendsNothing() {
        val activity = launch()
        activity.click(R.id.mb_inscription)
        waitFor("the registration form") { activity.findViewById<View>(R.id.tv_valider)?.isShown == true }
        activity.type(R.id.et_email, "not-an-email")
        activity.type(R.id.et_password, "short")
        activity.type(R.id.et_confirm_password, "shorter")
        activity.click(R.id.tv_valider)

        // The end drawable at index 2 is the error marker; each listed field is empty, malformed
        // or mismatched with this input.
        listOf(R.id.et_last_name, R.id.et_first_name, R.id.et_email, R.id.et_confirm_password, R.id.et_pseudo)
            .forEach { assertNotNull(activity.findViewById<EditText>(it).compoundDrawablesRelative[2]) }
        assertNull(activity.findViewById<EditText>(R.id.et_password).compoundDrawablesRelative[2])
        // No success dialog means nothing was registered.
        assertFalse(dialogShows(app.getString(R.string.label_register_success_message)))
    }

    @Test
    fun aForgottenPasswordIsReset() {
        // The account is created before the activity is launched, so the reset names an existing
        // user.
        val email = fr.elnobex.beaba.home.HomeSteps.registerParent()
        val activity = launch()
        activity.click(R.id.mb_forget_password)
        waitFor("the reset form") { activity.findViewById<View>(R.id.mb_envoyer)?.isShown == true }
        activity.type(R.id.et_email, email)
        activity.click(R.id.mb_envoyer)

        // After the reset answer the form returns to the login screen, and a toast reports the
        // result.
        waitFor("the reset answer and the way back") { activity.findViewById<View>(R.id.et_email_login)?.isShown == true }
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun facebookSignInSendsTheFacebookTokenAndGoesOn() {
        val activity = launch()
        activity.click(R.id.mb_facebook_connect)

        waitFor("the next screen") { activity.isFinishing }
        assertEquals(SelectYourBabyCook::class.java.name, startedActivity()!!.component!!.className)
        // With nothing typed, the Facebook button must still lead to a saved access token and the
        // first-run screen.
        assertNotNull(NetworkingManager.get(app).accessTokenNullable)
    }

    @Test
    fun signingOutFromTheSettingsClearsTheSessionAndReturnsToTheLogin() {
        logIn(launch(), "demo@babyfood.example", "babycook1")
        waitFor("the sign-in") { startedActivity() != null }
        // ProfileActivity is built directly, and its nav host is sent to settingsFragment to reach
        // the logout item.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findNavController(R.id.profile_navigation_host).navigate(R.id.settingsFragment)
        waitFor("the settings") { profile.findViewById<View>(R.id.tv_item_title_logout)?.isShown == true }
        profile.findViewById<View>(R.id.tv_item_title_logout).performClick()

        waitFor("the login screen") {
            startedActivity()?.component?.className == ConnectionActivity::class.java.name
        }
        // Signing out also removes the stored access token.
        assertNull(NetworkingManager.get(app).accessTokenNullable)
    }

    @Test
    fun aTokenThatCannotBeRefreshedSignsTheUserOut() {
        // The backend refuses this refresh token, so the user request cannot be retried with a new
        // token.
        NetworkingManager.get(app).saveToken(OAuthToken("expired", "unknown-refresh", 3600, "bearer"))
        val userViewModel = ViewModelProvider(launch(), ViewModelFactory(app)).get(UserViewModel::class.java)
        // Empty callbacks: only the forced sign-out that follows the failed request is checked.
        userViewModel.getUserFromAPI({}, {})

        var started: Intent? = null
        // Each poll consumes one started intent and keeps it only if it starts the login screen.
        waitFor("the forced sign-out") {
            startedActivity()?.takeIf { it.component?.className == ConnectionActivity::class.java.name }
                ?.also { started = it } != null
        }
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace the whole task.
        assertTrue(started!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(NetworkingManager.get(app).accessTokenNullable)
        Thread.sleep(300) // the refused refresh's call ends: the login screen is started once
        // Draining every remaining started intent must find no second start of the login screen.
        assertNull(generateSequence { startedActivity() }.firstOrNull { it.component?.className == ConnectionActivity::class.java.name })
    }
}
