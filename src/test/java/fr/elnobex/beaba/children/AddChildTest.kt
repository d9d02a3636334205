/*
 * Drives OnBoardingActivity's add-child flow as a newly signed-in parent, then checks that the
 * child reached both the app's Room DB and the backend. The test acts on whichever step fragment
 * the nav host shows through stepView and currentStep, and checks the step after each action.
 * After every keyboard action or tap it drains the main looper, so the queued navigation runs
 * before the next check. The four steps come in a fixed order: name, birth date, diet and
 * allergies. The last step finishes the activity once the save completes.
 */
package fr.elnobex.beaba.children

import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.children.ChildrenTestSupport.currentStep
import fr.elnobex.beaba.children.ChildrenTestSupport.stepView
import fr.elnobex.beaba.children.ChildrenTestSupport.tapItem
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity
import fr.elnobex.beaba.ui.view.profile.onboarding.adapter.AllergiesChipAdapter
import fr.elnobex.beaba.ui.view.profile.onboarding.fragment.AllergiesFragment
import fr.elnobex.beaba.ui.view.profile.onboarding.fragment.BirthFragment
import fr.elnobex.beaba.ui.view.profile.onboarding.fragment.DietFragment
import fr.elnobex.beaba.ui.view.profile.onboarding.fragment.FirstNameFragment
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddChildTest {

    /**
     * Runs before each test: the backend is started first because signInNewParent registers and
     * logs in through the app's view models against it.
     */
    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
        ChildrenTestSupport.signInNewParent()
    }

    @Test
    fun theFourStepsAddTheChildWithItsDietAndAllergy() {
        // The intent Today's add-child card starts.
        val intent = Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity::class.java)
            .putExtra("extra_key_navigation_case", 1)
        // setup() takes the activity through create, start and resume, so the first step fragment
        // exists once the looper is idled.
        val controller = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup()
        val activity = controller.get()
        // Queued main-looper work, such as fragment navigation, only runs when the looper is
        // idled, so every step is followed by idle().
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()

        val name = activity.stepView<EditText>(R.id.add_child_name_text_view)
        // Pressing next on an empty name must not move on.
        name.onEditorAction(EditorInfo.IME_ACTION_NEXT)
        idle()
        assertTrue(activity.currentStep() is FirstNameFragment)
        // Relative drawables are ordered start, top, end, bottom, so index 2 is the end drawable
        // the name field gains after the empty submit.
        assertNotNull(name.compoundDrawablesRelative[2])

        name.setText("Léa")
        name.onEditorAction(EditorInfo.IME_ACTION_NEXT)
        idle()
        assertTrue(activity.currentStep() is BirthFragment)
        val birth = activity.stepView<EditText>(R.id.birth_date_edit_text)
        // For the current year Y, birthDigits(6, 1) gives "0606" followed by Y−1. The digits are
        // appended one by one, as typing would, and read the same in either day/month order.
        ChildrenTestSupport.birthDigits(6, 1).forEach { birth.append(it.toString()) }
        birth.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()

        assertTrue(activity.currentStep() is DietFragment)
        val diets = activity.stepView<RecyclerView>(R.id.diet_recycler_view)
        // The item at adapter position 2 is the one the final assertion expects to be Diet.Lacto.
        diets.tapItem(2)
        idle()

        assertTrue(activity.currentStep() is AllergiesFragment)
        val allergies = activity.stepView<RecyclerView>(R.id.allergy_recycler_view)
        // The allergen list loads asynchronously, so the test waits until the adapter holds more
        // than one item.
        waitFor("the allergen list") { (allergies.adapter?.itemCount ?: 0) > 1 }
        // The test treats adapter position i+1 as allergies[i]. If allergen 3 were absent,
        // indexOfFirst would give −1, the tap would land on position 0, and the allergy assertion
        // would fail.
        val eggs = (allergies.adapter as AllergiesChipAdapter).allergies.indexOfFirst { it.first.allergyID == RemoteID.RealID(3) }
        allergies.tapItem(eggs + 1)
        // the parent leaves the app for a moment: the ticked allergen stays
        controller.pause().stop().restart().start().resume()
        // Runs what the lifecycle replay queued, before validating, so the tick must survive the
        // restart.
        idle()
        activity.stepView<android.view.View>(R.id.allergy_validate_button).performClick()
        // The save is asynchronous, so the test waits for the activity to finish rather than
        // checking right after the click.
        waitFor("the child to be saved") { activity.isFinishing }
        // The add flow's result code; the edit flows in EditChildTest expect 1102.
        assertEquals(1101, shadowOf(activity).resultCode)

        // Locale.ROOT keeps the date text independent of the device locale.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        // single() fails if the DB holds no child or more than one.
        val stored = ChildrenTestSupport.childrenInDatabase().single()
        assertEquals("Léa", stored.child.name)
        val saved = ChildrenTestSupport.childrenOnBackend().single()
        // Equal IDs show the DB copy carries the ID the backend assigned.
        assertEquals(stored.child.childID, saved.child.childID)
        assertEquals("Léa", saved.child.name)
        // dateOf(6, 1) gives Y−1 followed by "-06-06", the same date the digits typed at the birth
        // step stand for.
        assertEquals(ChildrenTestSupport.dateOf(6, 1), day.format(saved.child.dateOfBirth))
        assertEquals(Diet.Lacto, saved.child.diet)
        assertEquals(listOf(RemoteID.RealID(3)), saved.allergies.map { it.allergyID })
    }
}
