package fr.elnobex.beaba.profile

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.viewmodel.AuthViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The profile tests' way in: a new parent signs in from the launcher and taps Today's profile button. */
object ProfileSteps {

    /** Registers a parent (or takes [email]), goes home from the launcher and opens the profile from Today. */
    fun openProfile(email: String = HomeSteps.registerParent()): ProfileActivity {
        val home = HomeSteps.startHome(email).get()
        shadowOf(home).clickMenuItem(R.id.action_profile)
        // Robolectric does not launch started activities; the intent is taken and built below.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, intent.component?.className)
        // Kept so tests can take the screen through pause, stop and restart.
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
        // Rows fill in asynchronously, so the text is waited for before it is looked up.
        AppTestSupport.waitFor("the row \"$text\"") { HomeSteps.find(this) { it is android.widget.TextView && it.text.toString() == text } != null }
        var row = HomeSteps.viewWithText(this, text)
        // Climbs from the text to the list's direct child, so the click lands on the whole row.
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
        // The second callback means success, the third failure; the first is not used.
        ViewModelFactory(HomeSteps.app).create(AuthViewModel::class.java).login(email, password, {}, { result = true }, { result = false })
        AppTestSupport.waitFor("the sign-in answer") { result != null }
        // The wait returns only once a callback set the result.
        return result!!
    }

    /** Chooses in the image picker sheet the photo button opens: 1 gallery, 2 camera, 3 remove. */
    fun chooseInPicker(position: Int) {
        HomeSteps.idle()
        (HomeSteps.find(ShadowDialog.getLatestDialog().window!!.decorView) { it is ListView } as ListView).performItemClick(null, position, 0)
        HomeSteps.idle()
    }

    /** A camera app on the device, for ACTION_IMAGE_CAPTURE. */
    fun registerCamera(activity: Activity) {
        // Without a resolving app, the camera choice has nothing to start.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
    }

    /** The camera app takes the picture: it writes into the file the app handed it and answers OK. */
    fun answerCamera(activity: Activity) {
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The app names the output file; it is written under filesDir with the URI's last segment
        // as its name.
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", File(activity.filesDir, output.lastPathSegment!!))
        // The camera answers with no data; the app reads the file it handed over.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
    }

    fun back(activity: ProfileActivity) {
        // onBackPressed still goes through the navigation back stack.
        @Suppress("DEPRECATION") activity.onBackPressed()
        HomeSteps.idle()
    }
}
