package fr.elnobex.beaba.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook
import fr.elnobex.beaba.ui.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The home tests' way in: the app's launcher, its login screen and the first-run Babycook choice. */
object HomeSteps {

    /**
     * Every registered parent gets this password, so signing in needs only the e-mail.
     */
    const val PASSWORD = "babycook1"

    val app get() = RuntimeEnvironment.getApplication()

    /** Registers a new parent through the app's UserViewModel/UserRepository (POST users); returns the e-mail. */
    fun registerParent(firstName: String = "Alex"): String {
        // A new e-mail on each call keeps registrations from colliding with users already on the
        // backend.
        val email = AppTestSupport.newEmail()
        var done = false
        ViewModelFactory(app).create(UserViewModel::class.java).registerUser(
            "Moreau", firstName, email, PASSWORD, email.substringBefore('@'), false, false, "en_GB",
            { done = true }, { throw AssertionError("registration failed: ${it.message}", it) }
        )
        // Registration answers asynchronously. The failure callback throws instead of leaving done
        // false until the wait gives up.
        AppTestSupport.waitFor("registration") { done }
        return email
    }

    /**
     * Starts the app from its launcher activity and goes home: with [email] it signs in on the login form,
     * without it it takes the form's "skip" (guest); a stored token signs in by itself. On the first run the
     * app asks for the Babycook type first, where [babycook] ("none" unless told) is chosen.
     */
    fun startHome(email: String? = null, babycook: Int = R.id.noneParent): ActivityController<HomeActivity> {
        // Each call removes one recorded intent, so the loop empties the queue and later checks
        // see only what this start launches.
        while (shadowOf(app).nextStartedActivity != null) Unit // what earlier screens started is history
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val login = Robolectric.buildActivity(ConnectionActivity::class.java, launch).setup()
        idle()
        // If the login screen has already started something, a stored token signed in by itself,
        // so the form is left untouched.
        if (shadowOf(login.get()).peekNextStartedActivity() == null) {
            if (email == null) {
                login.get().findViewById<View>(R.id.act_skip_login).performClick()
            } else {
                login.get().findViewById<EditText>(R.id.et_email_login).setText(email)
                login.get().findViewById<EditText>(R.id.et_password_login).setText(PASSWORD)
                login.get().findViewById<View>(R.id.mb_valider).performClick()
            }
        }
        // Signing in or skipping is asynchronous, so the test waits until the screen has started
        // its next activity.
        AppTestSupport.waitFor("the login screen to leave") { shadowOf(login.get()).peekNextStartedActivity() != null }
        var next = shadowOf(login.get()).nextStartedActivity
        close(login)
        // Only on the first run does the login lead to the Babycook choice before home.
        if (next.component?.className == SelectYourBabyCook::class.java.name) {
            val select = Robolectric.buildActivity(SelectYourBabyCook::class.java, next).setup()
            select.get().findViewById<View>(babycook).performClick()
            next = shadowOf(select.get()).nextStartedActivity
            close(select)
        }
        // The intent is the failure message, so a wrong destination shows where the app actually
        // went.
        assertEquals(next.toString(), HomeActivity::class.java.name, next.component?.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup()
        idle()
        // the home screen's permission request, taken out of the way of what the user starts next
        permissionRequest = shadowOf(home.get()).peekNextStartedActivity()
            ?.takeIf { it.action == ACTION_REQUEST_PERMISSIONS }
            ?.also { shadowOf(home.get()).nextStartedActivity }
        return home
    }

    /**
     * These are the platform's permission-request action and extra. Robolectric records that
     * request as an ordinary started activity.
     */
    const val ACTION_REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
    const val EXTRA_REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"

    /** The runtime-permission request the last started home screen made, if any. */
    var permissionRequest: Intent? = null

    /** Leaves a screen the way the user does, so the next start begins afresh. */
    fun close(controller: ActivityController<out Activity>) {
        // The full pause, stop, destroy sequence, followed by an idle, flushes the work these
        // callbacks post before the next start.
        controller.pause().stop().destroy()
        idle()
    }

    /**
     * This runs only main-looper tasks already queued. Background network work needs
     * AppTestSupport.waitFor instead.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The dashboard list of today's screen, once GET /api/v2/home has filled it. */
    fun dashboard(home: HomeActivity): RecyclerView {
        val list = home.findViewById<RecyclerView>(R.id.rv_home_list_item)
        // The adapter can be set before anything is laid out, so the list also has to have
        // children.
        AppTestSupport.waitFor("the dashboard") { list.adapter != null && list.childCount > 0 }
        return list
    }

    /** The texts a view shows, depth first. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, so the list holds only what is on screen.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Blank texts are dropped, so empty labels never shift indexes in the list.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    /** The shown view whose text is [text]. */
    fun viewWithText(root: View, text: String): View = find(root) { it is TextView && it.isShown && it.text.toString() == text }
        ?: throw AssertionError("No view shows \"$text\" in ${texts(root)}")

    /**
     * The search is depth first with the parent before its children, and the first match wins.
     * Unlike texts, hidden views are searched too.
     */
    fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /** The dialog now showing, if any. */
    fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun clickInDialog(dialog: Dialog, text: String) {
        // The !! fails if the dialog has no window. The click is followed by an idle so the
        // dialog's handlers run.
        viewWithText(dialog.window!!.decorView, text).performClick()
        idle()
    }

    /**
     * Reading the intent removes it from the queue, so calling this twice returns the next intent,
     * not the same one.
     */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
