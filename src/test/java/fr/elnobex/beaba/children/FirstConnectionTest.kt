/*
 * Logs in through ConnectionActivity's form from the package's launch intent, with no parent
 * signed in beforehand. The first screen after login must be SelectYourBabyCook, while
 * babyCookSmart is still false. Choosing the smart option on that screen sets the flag on the
 * Beaba application object. It then starts HomeActivity with new-task and clear-task flags and
 * finishes itself.
 */
package fr.elnobex.beaba.children

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook
import fr.elnobex.beaba.ui.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstConnectionTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun firstLoginAsksForTheBabycookAndTheChoiceMakesTheAppSmart() {
        val app = RuntimeEnvironment.getApplication() as Beaba
        // Starting from the launch intent gives ConnectionActivity what the launcher would.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val login = Robolectric.buildActivity(ConnectionActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        login.findViewById<EditText>(R.id.et_email_login).setText("demo@babyfood.example")
        login.findViewById<EditText>(R.id.et_password_login).setText("babycook1")
        login.findViewById<android.view.View>(R.id.mb_valider).performClick()

        var next: Intent? = null
        // Login is asynchronous, so the test polls; nextStartedActivity consumes the intent, so it
        // is kept in next when found.
        AppTestSupport.waitFor("the screen after login") { shadowOf(login).nextStartedActivity?.also { next = it } != null }
        assertEquals(SelectYourBabyCook::class.java.name, next!!.component!!.className)
        assertFalse(app.babyCookSmart)

        // The selection screen is built from the exact intent the login started.
        val select = Robolectric.buildActivity(SelectYourBabyCook::class.java, next).setup().get()
        select.binding.smartParent.performClick()

        assertTrue(app.babyCookSmart)
        val home = shadowOf(select).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // Exact equality also means that no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
        assertTrue(select.isFinishing)
    }
}
