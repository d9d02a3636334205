/*
 * Checks under Robolectric that the manifest's launcher entry points to ConnectionActivity, then
 * builds that activity through its lifecycle and asserts that the login form's fields and buttons
 * are on screen.
 */
package fr.elnobex.beaba

import android.os.Looper
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherActivityStartsOnTheLoginForm() {
        val application = RuntimeEnvironment.getApplication()
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        assertEquals(ConnectionActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(ConnectionActivity::class.java, launch).setup().get()
        // Draining the main looper runs posted work before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // isShown is true only when the view and all its ancestors are visible.
        listOf(R.id.et_email_login, R.id.et_password_login, R.id.mb_valider, R.id.act_skip_login, R.id.mb_facebook_connect)
            .forEach { assertTrue(activity.findViewById<android.view.View>(it).isShown) }
    }
}
