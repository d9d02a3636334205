package fr.elnobex.beaba.profile

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.viewmodel.AuthViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The profile tests' way in: a new parent signs in from the launcher and taps Today's profile button. */
object ProfileSteps {

    /** Registers a parent (or takes [email]), goes home from the launcher and opens the profile from Today. */
    fun openProfile(email: String = HomeSteps.registerParent()): ProfileActivity {
        val home = HomeSteps.startHome(email).get()
        shadowOf(home).clickMenuItem(R.id.action_profile)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, intent.component?.className)
        controller = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup()
        HomeSteps.idle()
        return controller.get()
    }

    /** The last profile screen opened, to take it through its lifecycle. */
    lateinit var controller: ActivityController<ProfileActivity>

    /** The screen shown in the profile's nav host. */
    val ProfileActivity.screen: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.profile_navigation_host)!!.childFragmentManager.primaryNavigationFragment
            ?: supportFragmentManager.findFragmentById(R.id.profile_navigation_host)!!.childFragmentManager.fragments.last()

    fun ProfileActivity.view(id: Int): View = screen.requireView().findViewById(id)

    /** Taps the row of a list that shows [text]. */
    fun RecyclerView.tapRow(text: String) {
        AppTestSupport.waitFor("the row \"$text\"") { HomeSteps.find(this) { it is android.widget.TextView && it.text.toString() == text } != null }
        var row = HomeSteps.viewWithText(this, text)
        while (row.parent !== this) row = row.parent as View
        row.performClick()
        HomeSteps.idle()
    }

    /** Taps the profile's settings row. */
    fun ProfileActivity.openSettings(): ProfileActivity = apply {
        (view(R.id.profile_navigation_recycler_view) as RecyclerView).tapRow(getString(R.string.profile_parameters_title))
    }

    /** The parent's account as the backend holds it (GET users through the app's UserRepository). */
    fun userOnBackend(): User = runBlocking(Dispatchers.IO) { UserRepository.get().getUserFromApiAsync() }

    /** Whether [email] / [password] signs in through the app's AuthViewModel. */
    fun signsIn(email: String, password: String): Boolean {
        var result: Boolean? = null
        ViewModelFactory(HomeSteps.app).create(AuthViewModel::class.java).login(email, password, {}, { result = true }, { result = false })
        AppTestSupport.waitFor("the sign-in answer") { result != null }
        return result!!
    }

    fun back(activity: ProfileActivity) {
        @Suppress("DEPRECATION") activity.onBackPressed()
        HomeSteps.idle()
    }
}
