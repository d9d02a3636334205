/*
 * Tests the profile's children section: the child cards and their edit shortcuts, removing
 * children, and the child's photo. openChildren seeds children for a newly registered parent
 * through the app's ChildRepository. It then resets the app and opens the profile's children row.
 * Taps on parts of a card start OnBoardingActivity, and the case extension reads the navigation
 * number each tap passes. The photo test answers the gallery and camera intents itself and watches
 * the child's picture URI as the backend stores it.
 */
package fr.elnobex.beaba.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.children.ChildrenTestSupport
import fr.elnobex.beaba.children.ChildrenTestSupport.stepView
import fr.elnobex.beaba.data.model.Child
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.profile.ProfileSteps.tapRow
import fr.elnobex.beaba.profile.ProfileSteps.view
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 10, 11 and 12: the children cards, removing a child, a child's photo. */
@RunWith(RobolectricTestRunner::class)
class MyChildrenTest {

    private lateinit var profile: ProfileActivity

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /** A parent who added [names] earlier (POST children through the app's ChildRepository) opens "my children". */
    private fun openChildren(vararg names: String) {
        val email = HomeSteps.registerParent()
        // The parent signs in and the child view model is built before the repository adds any
        // child.
        ProfileSteps.signsIn(email, HomeSteps.PASSWORD)
        ChildrenTestSupport.childViewModel()
        names.forEach { name ->
            val child = Child().apply {
                childID = RemoteID.PendingCreation
                this.name = name
                // The birth date comes from ChildrenTestSupport.dateOf(9, 2), read as yyyy-MM-dd
                // in the root locale; the !! fails the test if it does not parse.
                dateOfBirth = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(ChildrenTestSupport.dateOf(9, 2))!!
                diet = Diet.Omnivore
            }
            // runBlocking waits for each child to be added before the next one is built.
            runBlocking(Dispatchers.IO) { ChildRepository.get().addNewChildAndItsAllergies(ChildWithItsAllergy(child, listOf())) }
        }
        // The app is reset again before the profile for this email is opened.
        AppTestSupport.resetApp()
        profile = ProfileSteps.openProfile(email)
        (profile.view(R.id.profile_navigation_recycler_view) as RecyclerView).tapRow(profile.getString(R.string.profile_children_title))
    }

    private fun shownName() = (profile.view(R.id.selected_child_name_text_view) as TextView).text.toString()

    private fun started(view: View): Intent {
        view.performClick()
        // Returns the activity the click started, read from the profile's shadow.
        return shadowOf(profile).nextStartedActivity
    }

    /**
     * A missing navigation case extra reads as -1.
     */
    private val Intent.case get() = getIntExtra(OnBoardingActivity.EXTRA_KEY_NAVIGATION_CASE, -1)

    @Test
    fun aCardOpensItsEditsAndShowsTheChangeOnReturn() {
        openChildren("Noé")
        AppTestSupport.waitFor("the child's card") { shownName() == "Noé" }
        // Each part of the card passes its own case number: the age 4, the diet 5 and the last
        // allergy chip 6.
        assertEquals(4, started(profile.view(R.id.selected_child_age_text_view)).case)
        assertEquals(5, started(profile.view(R.id.selected_child_diet_layout)).case)
        val chips = profile.view(R.id.selected_child_allergy_chip_group) as ViewGroup
        assertEquals(6, started(chips.getChildAt(chips.childCount - 1)).case)
        val rename = started(profile.view(R.id.selected_child_name_text_view))
        // Tapping the name passes case 3, and the rename intent is then replayed below.
        assertEquals(3, rename.case)

        // the onboarding screen renames the child, then the card shows it
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, rename).setup().get()
        HomeSteps.idle()
        onboarding.stepView<EditText>(R.id.add_child_name_text_view).apply { setText("Noémie"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        // The screen finishes once the new name is saved.
        AppTestSupport.waitFor("the new name saved") { onboarding.isFinishing }
        // Cycling the profile's controller stands for coming back from the onboarding screen,
        // after which the card shows the new name.
        ProfileSteps.controller.pause().stop().restart().start().resume()
        AppTestSupport.waitFor("the new name on the card") { shownName() == "Noémie" }

        // its menu adds a child
        shadowOf(profile).clickMenuItem(R.id.add_child)
        // Adding a child from the menu starts the onboarding for a result, with case 1.
        assertEquals(1, shadowOf(profile).nextStartedActivityForResult.intent.case)
    }

    @Test
    fun removingTheChildrenLeavesThePlaceholder() {
        // With two children, the first card shown is the first child added.
        openChildren("Noé", "Léa")
        AppTestSupport.waitFor("the cards") { shownName() == "Noé" }
        fun remove() {
            profile.view(R.id.remove_child_extended_fab).performClick()
            HomeSteps.idle()
            // Each removal goes through the floating button and the confirmation dialog.
            HomeSteps.clickInDialog(HomeSteps.shownDialog()!!, profile.getString(R.string.child_remove_yes))
        }
        remove()
        AppTestSupport.waitFor("the other card") { shownName() == "Léa" }
        // The backend keeps only the child not removed.
        assertEquals(listOf("Léa"), ChildrenTestSupport.childrenOnBackend().map { it.child.name })
        remove()
        val placeholder = profile.view(R.id.no_child_placeholder)
        // Removing the last child leaves the placeholder with its no-child text, and the backend
        // holds no children.
        AppTestSupport.waitFor("the placeholder") { placeholder.isShown }
        assertTrue(HomeSteps.texts(placeholder).contains(profile.getString(R.string.my_children_no_child_found)))
        assertEquals(listOf<String>(), ChildrenTestSupport.childrenOnBackend().map { it.child.name })
    }

    @Test
    fun aPhotoFromTheGalleryOrTheCameraIsSentAndCanBeRemoved() {
        // Granting image and camera permissions up front keeps the picker actions from asking for
        // them.
        shadowOf(HomeSteps.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        openChildren("Noé")
        AppTestSupport.waitFor("the child's card") { shownName() == "Noé" }
        fun pick(position: Int) {
            // The photo control is the second child of the pager's first page.
            val page = (profile.view(R.id.my_children_view_pager) as ViewGroup).getChildAt(0) as ViewGroup
            page.getChildAt(1).performClick()
            ProfileSteps.chooseInPicker(position)
        }
        fun pictureOnBackend() = ChildrenTestSupport.childrenOnBackend().single().child.picture?.uri

        // Picker positions as this test uses them: 1 opens the gallery, 2 the camera, 3 removes
        // the photo.
        pick(1)
        val gallery = shadowOf(profile).nextStartedActivityForResult.intent
        // Writes a 32 by 32 PNG into the cache so the gallery result points at a real image file.
        val file = File(profile.cacheDir, "child.png").also { ImageIO.write(BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Once the upload has been stored, the backend keeps an http URI for the picture.
        AppTestSupport.waitFor("POST children/{id}/avatar") { pictureOnBackend()?.startsWith("http") == true }
        val first = pictureOnBackend()

        ProfileSteps.registerCamera(profile)
        pick(2)
        ProfileSteps.answerCamera(profile)
        // The camera photo replaces the gallery one, so the test waits for a URI that differs from
        // the first.
        AppTestSupport.waitFor("the camera photo sent") { pictureOnBackend().let { it != null && it != first } }

        pick(3)
        // Removing the photo clears the picture on the backend.
        AppTestSupport.waitFor("DELETE children/{id}/avatar") { pictureOnBackend() == null }
    }
}
