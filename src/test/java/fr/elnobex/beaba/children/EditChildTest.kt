/*
 * Checks each single-field edit of an existing child: rename, birth date, diet and allergies.
 * setUp creates Noé on the backend through ChildRepository and keeps the assigned ID. It then
 * loads the children into the shared ChildViewModel and sets onBoardingChild, before any activity
 * is opened. open then starts OnBoardingActivity with a navigation case and the child ID, so it
 * lands directly on one step. Each test checks that the change reached both the Room DB and the
 * backend, and some also check that untouched fields kept their values.
 */
package fr.elnobex.beaba.children

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.children.ChildrenTestSupport.stepView
import fr.elnobex.beaba.children.ChildrenTestSupport.tapItem
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.Child
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.LocalizedValue
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.model.Translation
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity
import fr.elnobex.beaba.ui.view.profile.onboarding.adapter.AllergiesChipAdapter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The edits MyChildrenFragment opens: OnBoardingActivity cases 3 to 6 on a child the parent already has. */
@RunWith(RobolectricTestRunner::class)
class EditChildTest {

    /**
     * Set in setUp to the backend-assigned ID; every intent and DB lookup uses it.
     */
    private var childID = 0
    /**
     * Parses the dateOf strings and formats the stored dates, with Locale.ROOT keeping them
     * locale-independent.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
        ChildrenTestSupport.signInNewParent()
        val childViewModel = ChildrenTestSupport.childViewModel()
        // A child the parent added earlier: Noé, omnivore, allergic to milk (allergen 2).
        val noe = Child().apply {
            // The child starts without a real ID; addNewChildAndItsAllergies returns it with one,
            // and the cast below throws if it does not.
            childID = RemoteID.PendingCreation
            name = "Noé"
            // dateOf(9, 2) gives Y−2 followed by "-09-09", so Noé's birth date differs from the
            // dates the tests type.
            dateOfBirth = day.parse(ChildrenTestSupport.dateOf(9, 2))!!
            diet = Diet.Omnivore
        }
        val milk = Allergy(RemoteID.RealID(2), LocalizedValue.StringLocalizedValue(arrayOf(Translation("Lait", Locale.FRANCE))))
        // The repository call is run on the IO dispatcher and blocks until the backend has
        // answered.
        childID = runBlocking(Dispatchers.IO) {
            (ChildRepository.get().addNewChildAndItsAllergies(ChildWithItsAllergy(noe, listOf(milk))).child.childID as RemoteID.RealID).id
        }
        // What MyChildrenFragment does before it opens an edit: load the children, keep the chosen one.
        var loaded = false
        // children.single() fails the load unless the new parent has exactly Noé, so the edit
        // screens always start from that one child.
        childViewModel.getAllChildrenAndTheirAllergies({ children ->
            childViewModel.onBoardingChild = children.single().child
            loaded = true
        }, { throw AssertionError("Children not loaded", it) }, forceRefresh = true)
        // Waiting here ensures onBoardingChild is set before any test opens the activity.
        waitFor("the children list") { loaded }
    }

    /**
     * haveAllergy is passed through to the activity as an extra. Idling after setup lets the first
     * step's fragment be shown before the caller reads its views.
     */
    private fun open(case: Int, haveAllergy: Boolean = false): OnBoardingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity::class.java)
            .putExtra("extra_key_navigation_case", case)
            .putExtra("extra_key_child_id", childID)
            .putExtra("extra_have_allergy", haveAllergy)
        return Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Looks Noé up by ID; single with a predicate throws if no row, or more than one, matches.
     */
    private fun stored() = ChildrenTestSupport.childrenInDatabase().single { it.child.childID == RemoteID.RealID(childID) }

    private fun onBackend() = ChildrenTestSupport.childrenOnBackend().single()

    @Test
    fun renameTheChild() {
        // With case 3 the name step comes prefilled with the current name.
        val activity = open(3)
        val name = activity.stepView<EditText>(R.id.add_child_name_text_view)
        assertEquals("Noé", name.text.toString())
        name.setText("Noémie")
        // Unlike the add flow's NEXT, DONE here saves and finishes the activity.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor("the new name to be saved") { activity.isFinishing }

        assertEquals(1102, shadowOf(activity).resultCode)
        assertEquals("Noémie", stored().child.name)
        assertEquals("Noémie", onBackend().child.name)
        // The birth date must survive a rename unchanged.
        assertEquals(ChildrenTestSupport.dateOf(9, 2), day.format(onBackend().child.dateOfBirth))
    }

    @Test
    fun changeTheBirthDate() {
        val activity = open(4)
        val birth = activity.stepView<EditText>(R.id.birth_date_edit_text)
        // The field is prefilled, so it is cleared before typing; appending to the old value would
        // give too many digits.
        birth.setText("")
        // birthDigits(3, 1) gives "0303" followed by Y−1.
        ChildrenTestSupport.birthDigits(3, 1).forEach { birth.append(it.toString()) }
        birth.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor("the new birth date to be saved") { activity.isFinishing }

        assertEquals(ChildrenTestSupport.dateOf(3, 1), day.format(stored().child.dateOfBirth))
        val saved = onBackend()
        assertEquals(ChildrenTestSupport.dateOf(3, 1), day.format(saved.child.dateOfBirth))
        assertEquals("Noé", saved.child.name)
    }

    @Test
    fun changeTheDiet() {
        val activity = open(5)
        val diets = activity.stepView<RecyclerView>(R.id.diet_recycler_view)
        // Adapter position 3 is the item the assertions expect to be Diet.PorkFree; position 2
        // gave Lacto in AddChildTest.
        diets.tapItem(3)
        waitFor("the new diet to be saved") { activity.isFinishing }

        assertEquals(Diet.PorkFree, stored().child.diet)
        assertEquals(Diet.PorkFree, onBackend().child.diet)
    }

    @Test
    fun replaceTheAllergies() {
        val activity = open(6, haveAllergy = true)
        val list = activity.stepView<RecyclerView>(R.id.allergy_recycler_view)
        // The ticks are read right after this, so the test also waits for the progress bar to
        // hide, not just for the list to fill.
        waitFor("the allergen list, no more loading") { (list.adapter?.itemCount ?: 0) > 1 && !activity.binding.onBoardingProgressBar.isShown }
        val allergies = (list.adapter as AllergiesChipAdapter).allergies
        // The list holds one item before the allergens, hence the +1.
        fun position(id: Int) = allergies.indexOfFirst { it.first.allergyID == RemoteID.RealID(id) } + 1
        // The child's milk allergy comes ticked.
        assertEquals(listOf(2), allergies.filter { it.second }.map { (it.first.allergyID as RemoteID.RealID).id })

        // Tapping milk again unticks it, and tapping allergen 4 ticks it, so only allergen 4
        // should remain.
        list.tapItem(position(2))
        list.tapItem(position(4))
        activity.stepView<View>(R.id.allergy_validate_button).performClick()
        waitFor("the new allergies to be saved") { activity.isFinishing }

        assertEquals(1102, shadowOf(activity).resultCode)
        assertEquals(listOf(RemoteID.RealID(4)), stored().allergies.map { it.allergyID })
        assertEquals(listOf(RemoteID.RealID(4)), onBackend().allergies.map { it.allergyID })
    }
}
