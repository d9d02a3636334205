/*
 * Tests three settings screens of the profile: the notification and newsletter switches, the
 * language choice, and the FAQ. setUp opens the profile settings for a new parent, and open() taps
 * a settings entry and returns the RecyclerView of the screen that follows. Switch changes reach
 * the backend only when the parent leaves the screen. A language choice is saved locally and on
 * the backend, and home is restarted in a cleared task. The tall screen qualifier lets the lists
 * lay out enough rows for getChildAt to reach them.
 */
package fr.elnobex.beaba.profile

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.profile.ProfileSteps.openSettings
import fr.elnobex.beaba.profile.ProfileSteps.screen
import fr.elnobex.beaba.profile.ProfileSteps.tapRow
import fr.elnobex.beaba.profile.ProfileSteps.userOnBackend
import fr.elnobex.beaba.profile.ProfileSteps.view
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.fragment.SettingsFragment
import java.util.Locale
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

/** Jobs 7, 8 and 9: notifications and newsletters, the language, the FAQ. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class PreferencesTest {

    private lateinit var profile: ProfileActivity

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
        profile = ProfileSteps.openProfile().openSettings()
    }

    private fun open(entry: Int): RecyclerView {
        profile.view(entry).performClick()
        HomeSteps.idle()
        // Returns the RecyclerView that HomeSteps.find matches in the fragment now shown; the cast
        // fails if none is found.
        return HomeSteps.find(profile.screen.requireView()) { it is RecyclerView } as RecyclerView
    }

    @Test
    fun theSwitchesAreSavedOnBack() {
        val list = open(R.id.tv_item_title_notification)
        // The notification screen has five switch rows, and the third is the partner newsletter.
        AppTestSupport.waitFor("the switches") { list.childCount == 5 }
        val partner = list.getChildAt(2).findViewById<CompoundButton>(R.id.scNewsLetter)
        assertEquals(profile.getString(R.string.label_news_letter_partner), partner.text.toString())
        // Waits until the stored choice has been loaded, with the partner newsletter off.
        AppTestSupport.waitFor("the stored choice") { !partner.isChecked }
        partner.performClick()
        // The tap alone does not change the backend yet.
        assertFalse(userOnBackend().newsletters.thirdParty)

        @Suppress("DEPRECATION") profile.onBackPressed()
        HomeSteps.idle()
        assertTrue(profile.screen is SettingsFragment)
        // Going back to the settings is what sends the switches to the backend.
        AppTestSupport.waitFor("PUT users") { userOnBackend().newsletters.thirdParty }
    }

    @Test
    fun aLanguageIsSavedAndHomeRestartsInIt() {
        // the new parent signs in in English (UK); the app's texts follow the language, German has none and keeps the default (French) ones
        listOf(Triple("Deutsch", Locale.GERMANY, "Aujourd'hui"), Triple("English (UK)", Locale.UK, "Today"),
            Triple("Français", Locale.FRANCE, "Aujourd'hui")).forEach { (language, locale, today) ->
            open(R.id.tv_item_title_language).tapRow(language)
            // Choosing a language finishes the profile and restarts home with
            // FLAG_ACTIVITY_CLEAR_TASK.
            assertTrue(profile.isFinishing)
            val restart = shadowOf(profile).nextStartedActivity
            assertEquals(HomeActivity::class.java.name, restart.component?.className)
            assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            // The choice is stored as the locale's string in the app's locale preferences, and it
            // also reaches the backend user.
            assertEquals(locale.toString(), profile.getSharedPreferences("preference_file_locale", Context.MODE_PRIVATE).getString("preference_app_locale", null))
            AppTestSupport.waitFor("PUT users") { userOnBackend().currentLocale == locale }
            val home = Robolectric.buildActivity(HomeActivity::class.java, restart).setup().get()
            assertEquals(locale, home.resources.configuration.locales[0])
            // The restarted home must show today's label in that language; the collected texts
            // serve as the failure message.
            HomeSteps.texts(home.window.decorView).let { assertTrue(it.toString(), today in it) }
            // the restarted home's profile button, back to the settings
            shadowOf(home).clickMenuItem(R.id.action_profile)
            // Reads started activities until none are left and keeps the last one, the profile;
            // last() throws if home started nothing.
            val toProfile = generateSequence { shadowOf(home).nextStartedActivity }.last() // after home's permission request
            // The next language is chosen from this rebuilt profile's settings.
            profile = Robolectric.buildActivity(ProfileActivity::class.java, toProfile).setup().get().openSettings()
        }
    }

    @Test
    fun anAnswerOpensOnItsQuestion() {
        val list = open(R.id.tv_item_title_about)
        val questions = profile.resources.getStringArray(R.array.faq_question)
        // The FAQ lists one row for each question in the resource array.
        assertEquals(questions.size, list.adapter!!.itemCount)
        val first = list.getChildAt(0)
        val answer = first.findViewById<TextView>(R.id.tv_faq_description)
        assertEquals(questions[0], first.findViewById<TextView>(R.id.tv_faq_title).text.toString())
        // An answer stays hidden until its question is tapped.
        assertEquals(View.GONE, answer.visibility)
        first.findViewById<View>(R.id.tvHolderStepsTypeName).performClick()
        HomeSteps.idle()
        // After the tap, row 0's answer is looked up in the list again, and it must show the first
        // answer from the resources.
        val opened = list.getChildAt(0).findViewById<TextView>(R.id.tv_faq_description)
        assertTrue(opened.isShown)
        assertEquals(profile.resources.getStringArray(R.array.faq_answer)[0], opened.text.toString())
    }
}
