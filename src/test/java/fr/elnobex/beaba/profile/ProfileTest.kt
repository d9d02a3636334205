/*
 * Robolectric tests that drive the profile screen against a backend started before each test. The
 * first test opens the profile and checks the header and the four action rows. It then taps each
 * row that navigates inside the nav host, checks the fragment shown and comes back to
 * MyProfileFragment, and finally checks that "Report a problem" starts a mail intent. The second
 * test goes through the photo picker's gallery, camera and remove choices in that order. After
 * each choice it waits on two things: the user's profileImage uri in a UserViewModel, and the
 * ImageView's drawable.
 */
package fr.elnobex.beaba.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.profile.ProfileSteps.back
import fr.elnobex.beaba.profile.ProfileSteps.screen
import fr.elnobex.beaba.profile.ProfileSteps.tapRow
import fr.elnobex.beaba.profile.ProfileSteps.view
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.equipment.EquipmentFragment
import fr.elnobex.beaba.ui.view.profile.fragment.MyChildrenFragment
import fr.elnobex.beaba.ui.view.profile.fragment.MyProfileFragment
import fr.elnobex.beaba.ui.view.profile.fragment.SettingsFragment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 1 and 2: the profile screen, its actions and the parent's photo. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class ProfileTest {

    @Before
    fun setUp() {
        // Runs before every test: the backend is started first, then the app is reset, so each
        // test registers its own parent.
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /**
     * Goes through view(), which searches whatever fragment the nav host shows, so the name is
     * only found while MyProfileFragment is on top.
     */
    private fun ProfileActivity.name() = view(R.id.profile_user_complete_name_text_view) as TextView

    @Test
    fun theProfileShowsTheParentAndItsActionsLeadWhereTheGraphSays() {
        val email = HomeSteps.registerParent("Jules")
        val profile = ProfileSteps.openProfile(email)
        // The name is filled in once the user has loaded, so it is polled rather than read once.
        AppTestSupport.waitFor("the parent's name") { profile.name().text.toString() == "Jules Moreau" }
        // The pseudonym is the email's local part: for "a.b@c" the expected text is "a.b".
        assertEquals(email.substringBefore('@'), (profile.view(R.id.profile_user_pseudonym_text_view) as TextView).text.toString())
        val actions = profile.view(R.id.profile_navigation_recycler_view) as RecyclerView
        // The rows are read from the laid-out children, so all four must fit on screen; the tall
        // h4000dp qualifier allows that.
        assertEquals(listOf("Settings", "My children", "After-sales service", "Report a problem"),
            (0 until actions.childCount).map { (actions.getChildAt(it).findViewById<TextView>(R.id.profile_action_choice_name_text_view)).text.toString() })

        // mapOf keeps insertion order, so the rows are visited top to bottom; "Report a problem"
        // is left out because it starts an activity instead of navigating.
        mapOf("Settings" to SettingsFragment::class, "My children" to MyChildrenFragment::class,
            "After-sales service" to EquipmentFragment::class).forEach { (row, screen) ->
            (profile.view(R.id.profile_navigation_recycler_view) as RecyclerView).tapRow(row)
            assertTrue(screen.isInstance(profile.screen))
            // Going back before the next row matters: view() must find the recycler view in
            // MyProfileFragment again.
            back(profile)
            assertTrue(profile.screen is MyProfileFragment)
        }
        (profile.view(R.id.profile_navigation_recycler_view) as RecyclerView).tapRow("Report a problem")
        val mail = shadowOf(profile).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The data string is decoded before comparing, so an encoded mailto still matches.
        assertEquals("mailto:sav@example.com", Uri.decode(mail.dataString))
    }

    @Test
    fun aPhotoFromTheGalleryOrTheCameraReplacesTheParentsPictureAndRemovingItShowsThePlaceholder() {
        // Both permissions are granted up front, so neither the gallery nor the camera choice
        // stops on a permission request.
        shadowOf(HomeSteps.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val profile = ProfileSteps.openProfile()
        val image = profile.view(R.id.profile_user_image_view) as ImageView
        // Waiting for the drawable as well means the placeholder captured below is the loaded one,
        // not an empty ImageView.
        AppTestSupport.waitFor("the profile") { profile.name().text.isNotEmpty() && image.drawable != null }
        val users = ViewModelFactory(profile).create(UserViewModel::class.java)
        // Drawables are compared by constantState, since two drawables from the same resource can
        // be distinct objects sharing one state.
        val placeholder = image.drawable!!.constantState // no photo yet
        // Opens the picker from the photo button and chooses 1 for gallery, 2 for camera or 3 for
        // remove.
        fun pick(position: Int) {
            profile.view(R.id.profile_image_fab).performClick()
            HomeSteps.idle()
            ProfileSteps.chooseInPicker(position)
        }
        // Writes a 32x32 RGB PNG into the file and returns that same file.
        fun png(file: File) = file.also { ImageIO.write(BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", it) }

        // gallery: the picked image comes back as the result of the chooser
        pick(1)
        val gallery = shadowOf(profile).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, gallery.action)
        // The chooser's answer carries the picked file as its data Uri.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png(File(profile.cacheDir, "pick.png")))))
        // The upload is done once the uri is an http one, meaning the backend's URL has replaced
        // the local file.
        AppTestSupport.waitFor("the upload (POST users/avatar)") { users.user?.profileImage?.uri?.startsWith("http") == true }
        val first = users.user!!.profileImage!!.uri
        AppTestSupport.waitFor("the new photo") { image.drawable?.constantState != placeholder }

        // camera: it writes into the file the app hands it
        ProfileSteps.registerCamera(profile)
        // The camera is registered before the picker opens, so the capture intent resolves to an
        // app.
        pick(2)
        ProfileSteps.answerCamera(profile)
        // Requiring a uri different from the gallery's proves that the camera picture was uploaded
        // too.
        AppTestSupport.waitFor("the camera upload") { users.user?.profileImage?.uri?.let { it.startsWith("http") && it != first } == true }

        // remove: DELETE users/avatar, the placeholder shows
        pick(3)
        AppTestSupport.waitFor("the removal") { users.user?.profileImage?.uri == null }
        AppTestSupport.waitFor("the placeholder") { image.drawable?.constantState == placeholder }
        // Fetches the user from the backend again, so the null uri is checked beyond the local
        // state.
        users.getUserFromAPI({}, {})
        assertNull(users.user!!.profileImage?.uri)
    }
}
