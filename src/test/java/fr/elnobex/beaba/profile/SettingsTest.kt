/*
 * One Robolectric test walks every settings entry for a newly registered parent. Four entries
 * navigate inside the profile's nav host; for each one the test checks the fragment shown and
 * comes back to SettingsFragment. The other entries start activities. A local started helper
 * clicks an entry, waits for the intent and consumes it, so each call sees only that entry's
 * intent. The Babycook choice and logout are then followed further: the first by building the
 * started activity, the second by checking the stored token and the local database.
 */
package fr.elnobex.beaba.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.instabug.library.Instabug
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.database.BeabaDatabase
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.profile.ProfileSteps.back
import fr.elnobex.beaba.profile.ProfileSteps.openSettings
import fr.elnobex.beaba.profile.ProfileSteps.screen
import fr.elnobex.beaba.profile.ProfileSteps.view
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.language.LanguagesFragment
import fr.elnobex.beaba.ui.view.profile.faq.FAQFragment
import fr.elnobex.beaba.ui.view.profile.fragment.EditProfileFragment
import fr.elnobex.beaba.ui.view.profile.fragment.NotificationFragment
import fr.elnobex.beaba.ui.view.profile.fragment.SettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings entries. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class SettingsTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun eachSettingsEntryDoesWhatTheCodeHasForIt() {
        val email = HomeSteps.registerParent()
        val profile = ProfileSteps.openProfile(email).openSettings()
        // The user card shows the email's local part once the user has loaded.
        AppTestSupport.waitFor("the user card") { (profile.view(R.id.tv_user_name) as TextView).text.toString() == email.substringBefore('@') }

        // After each entry, coming back to SettingsFragment is required, because view() searches
        // only the fragment currently shown.
        mapOf(R.id.tv_item_title_notification to NotificationFragment::class, R.id.tv_item_title_language to LanguagesFragment::class,
            R.id.tv_edit_profile to EditProfileFragment::class, R.id.tv_item_title_about to FAQFragment::class).forEach { (entry, screen) ->
            profile.view(entry).performClick()
            HomeSteps.idle()
            assertTrue(screen.isInstance(profile.screen))
            back(profile)
            assertTrue(profile.screen is SettingsFragment)
        }

        // Some entries start their activity only after an asynchronous load, so the helper waits
        // with peek, which leaves the intent queued, and then takes it with nextStartedActivity.
        fun started(entry: Int): Intent {
            profile.view(entry).performClick()
            AppTestSupport.waitFor("what the entry starts") { shadowOf(profile).peekNextStartedActivity() != null }
            return shadowOf(profile).nextStartedActivity
        }
        // The nutrition link is compared in full; the two links served by the backend are only
        // checked by prefix.
        assertEquals("https://www.example.com/nutrition", started(R.id.tv_item_title_nutrition).dataString)
        // the links of GET /api/v2/links
        assertTrue(started(R.id.tv_item_title_cgu).dataString!!.startsWith("https://www.babyfood.example/"))
        assertTrue(started(R.id.tv_item_title_sale).dataString!!.startsWith("https://shop.babyfood.example/"))
        assertEquals("mailto:sav@example.com", Uri.decode(started(R.id.tv_item_title_report_problem).dataString))
        ProfileSteps.controller.pause().resume() // the user, loaded after the first resume, is identified on the next one
        profile.view(R.id.tv_item_title_bug).performClick()
        // The bug reporter must be shown for the signed-in parent's email, which needs the
        // pause/resume above.
        assertEquals(email, Instabug.getReportsShown().last()) // the bug reporter, for the signed-in parent
        assertEquals("market://details?id=fr.elnobex.beaba", started(R.id.tv_item_title_rate).dataString)
        val share = started(R.id.tv_item_title_share)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Share is a chooser wrapping an ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        // the Babycook choice: the smart one makes the app smart and goes home
        val choice = started(R.id.tv_item_title_baby_cook)
        assertEquals(SelectYourBabyCook::class.java.name, choice.component?.className)
        // Robolectric does not launch started activities, so the Babycook screen is built from the
        // captured intent.
        val select = Robolectric.buildActivity(SelectYourBabyCook::class.java, choice).setup().get()
        select.binding.smartParent.performClick()
        assertTrue((HomeSteps.app as Beaba).babyCookSmart)
        assertEquals(HomeActivity::class.java.name, shadowOf(select).nextStartedActivity.component?.className)

        // logout: back on the login screen, token and local data gone
        val login = started(R.id.tv_item_title_logout)
        assertEquals(ConnectionActivity::class.java.name, login.component?.className)
        // Logout must clear the task, so no screen behind it can be reached by going back.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(profile.getSharedPreferences("preference_file_token", Context.MODE_PRIVATE).getString("preference_key_access_token", null))
        // The DAO call runs on the IO dispatcher, and its result is cast to a nullable User so
        // that an absent user can be asserted null.
        assertNull(runBlocking(Dispatchers.IO) { BeabaDatabase.get(profile).userDao.getUserAsync() as User? })
    }
}
