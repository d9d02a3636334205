/*
 * Tests the profile's edit form, account deletion and password change against a backend started
 * for each test. setUp registers a parent, opens the profile settings and taps the edit entry, so
 * every test begins on EditProfileFragment. field() and submit() act on whatever fragment is
 * current at the time of the call. Refused input shows up as an end-position drawable on the
 * field. Saved values are read from the backend's stored user, and password changes are checked
 * with real sign-in attempts.
 */
package fr.elnobex.beaba.profile

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.profile.ProfileSteps.back
import fr.elnobex.beaba.profile.ProfileSteps.openSettings
import fr.elnobex.beaba.profile.ProfileSteps.screen
import fr.elnobex.beaba.profile.ProfileSteps.signsIn
import fr.elnobex.beaba.profile.ProfileSteps.userOnBackend
import fr.elnobex.beaba.profile.ProfileSteps.view
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.fragment.EditProfileFragment
import fr.elnobex.beaba.ui.view.profile.fragment.MyProfileFragment
import fr.elnobex.beaba.ui.view.profile.fragment.SettingsFragment
import fr.elnobex.beaba.ui.view.profile.fragment.UpdatePasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 4, 5 and 6: edit the profile, delete the account, change the password. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {

    private lateinit var email: String
    private lateinit var profile: ProfileActivity

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
        // Kept for the email field check and for the sign-in attempts after deleting the account
        // or changing the password.
        email = HomeSteps.registerParent("Alex")
        profile = ProfileSteps.openProfile(email).openSettings()
        profile.view(R.id.tv_edit_profile).performClick()
        HomeSteps.idle()
        assertTrue(profile.screen is EditProfileFragment)
    }

    /**
     * Looks the id up in the current screen on every call, and fails with a cast error if the view
     * is not an EditText.
     */
    private fun field(id: Int) = profile.view(id) as EditText

    private fun submit() {
        // Forms are submitted through the toolbar's submit menu item; idle() then runs the
        // fragment's handling of it.
        shadowOf(profile).clickMenuItem(R.id.action_submit)
        HomeSteps.idle()
    }

    @Test
    fun editingTheNamesIsRefusedWhenEmptyAndOtherwiseSavedAndShown() {
        // The form is filled asynchronously from the stored user, so the test waits before editing
        // it.
        AppTestSupport.waitFor("the stored user in the form") { field(R.id.et_first_name).text.toString() == "Alex" }
        assertEquals(email, field(R.id.et_email).text.toString())
        field(R.id.et_first_name).setText("")
        submit()
        // Index 2 of the relative compound drawables is the end one. It is set on the emptied
        // first-name field only, and the backend keeps the old first name.
        assertNotNull(field(R.id.et_first_name).compoundDrawablesRelative[2])
        assertNull(field(R.id.et_name).compoundDrawablesRelative[2])
        assertEquals("Alex", userOnBackend().firstName)

        field(R.id.et_first_name).setText("Camille")
        field(R.id.et_name).setText("Durand")
        field(R.id.et_city).setText("Lyon")
        submit()
        // A save that succeeds returns to the settings.
        AppTestSupport.waitFor("the settings again") { profile.screen is SettingsFragment }
        assertEquals("Camille", userOnBackend().firstName)
        assertEquals("Lyon", userOnBackend().address?.city)
        back(profile)
        assertTrue(profile.screen is MyProfileFragment)
        // The profile header joins the first name and the last name with a space.
        assertEquals("Camille Durand", (profile.view(R.id.profile_user_complete_name_text_view) as TextView).text.toString())
    }

    @Test
    fun deletingTheAccountSignsOutForGood() {
        profile.view(R.id.tv_disable_user).performClick()
        HomeSteps.idle()
        // Confirms the deletion in the dialog by the button carrying that text.
        HomeSteps.clickInDialog(HomeSteps.shownDialog()!!, profile.getString(R.string.delete_user_confirm))
        AppTestSupport.waitFor("the login screen") { shadowOf(profile).peekNextStartedActivity() != null }
        val login = shadowOf(profile).nextStartedActivity
        assertEquals(ConnectionActivity::class.java.name, login.component?.className)
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // After the deletion, the old credentials no longer sign in.
        assertFalse(signsIn(email, HomeSteps.PASSWORD))
    }

    @Test
    fun changingThePasswordNeedsMatchingLongEnoughOnes() {
        profile.view(R.id.mb_modify_password).performClick()
        HomeSteps.idle()
        assertTrue(profile.screen is UpdatePasswordFragment)
        fun attempt(new: String, confirm: String) {
            // Each attempt enters the current password the parent registered with, then the new
            // password and its confirmation.
            listOf(R.id.et_password_actual to HomeSteps.PASSWORD, R.id.et_password to new, R.id.et_password_confirm to confirm)
                .forEach { (id, text) -> field(id).setText(text) }
            submit()
        }
        // Mismatched passwords mark the confirmation field.
        attempt("babycook22", "babycook23")
        assertNotNull(field(R.id.et_password_confirm).compoundDrawablesRelative[2])
        // A five-letter password that matches its confirmation is still refused, and the
        // new-password field is the one marked.
        attempt("short", "short")
        assertNotNull(field(R.id.et_password).compoundDrawablesRelative[2])

        attempt("babycook22", "babycook22")
        AppTestSupport.waitFor("the settings again") { profile.screen is SettingsFragment }
        // After a valid change, only the new password signs in.
        assertTrue(signsIn(email, "babycook22"))
        assertFalse(signsIn(email, HomeSteps.PASSWORD))
    }
}
