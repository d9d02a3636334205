package fr.elnobex.beaba.children

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.database.BeabaDatabase
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.viewmodel.AuthViewModel
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.robolectric.RuntimeEnvironment

/** What the children tests share: a parent signed in through the app, and looks at the backend and the app's DB. */
object ChildrenTestSupport {

    /**
     * A getter, so every use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Registers a new parent through UserViewModel and signs in through AuthViewModel, as the login screens do. */
    fun signInNewParent() {
        val factory = ViewModelFactory(app)
        val email = AppTestSupport.newEmail()
        var registered = false
        factory.create(UserViewModel::class.java).registerUser(
            "Martin", "Camille", email, "babycook1", email.substringBefore('@'), false, false, "fr_FR",
            { registered = true }, { throw AssertionError("Registration failed", it) }
        )
        // The success callback flips the flag and waitFor polls it. The failure callback throws
        // instead.
        waitFor("registration") { registered }
        var signedIn = false
        factory.create(AuthViewModel::class.java).login(
            email, "babycook1", {}, { signedIn = true }, { throw AssertionError("Login failed", it) }
        )
        waitFor("login") { signedIn }
    }

    /** The app's shared ChildViewModel (the one OnBoardingActivity and MyChildrenFragment use). */
    fun childViewModel(): ChildViewModel = ViewModelFactory(app).create(ChildViewModel::class.java)

    /** The children the backend holds for the signed-in parent (GET children through the app's ChildRepository). */
    fun childrenOnBackend(): List<ChildWithItsAllergy> = runBlocking(Dispatchers.IO) {
        childViewModel()
        ChildRepository.get().getAllChildrenAndTheirAllergies()
    }

    /** The children stored in the app's Room DB (ChildDao). */
    fun childrenInDatabase(): List<ChildWithItsAllergy> = runBlocking {
        // Room refuses queries on the main thread unless told otherwise, and Robolectric runs the
        // test there.
        withContext(Dispatchers.IO) { BeabaDatabase.get(app).childDao.getAllChildrenWithTheirAllergies() }
    }

    /** Digits to type into the birth date field for day = month, so they read the same in any day/month order. */
    fun birthDigits(dayAndMonth: Int, yearsAgo: Int): String =
        "%02d%02d%d".format(dayAndMonth, dayAndMonth, Calendar.getInstance().get(Calendar.YEAR) - yearsAgo)

    /**
     * The same date in yyyy-MM-dd, e.g. (9, 2) gives "<year minus 2>-09-09". It reads the clock
     * separately from birthDigits.
     */
    fun dateOf(dayAndMonth: Int, yearsAgo: Int): String =
        "%d-%02d-%02d".format(Calendar.getInstance().get(Calendar.YEAR) - yearsAgo, dayAndMonth, dayAndMonth)

    /** The onboarding step shown in OnBoardingActivity's nav host. */
    fun FragmentActivity.currentStep(): Fragment =
        supportFragmentManager.findFragmentById(R.id.on_boarding_navigation_host)!!.childFragmentManager.primaryNavigationFragment!!

    /** Scrolls the list to an item and taps it, as a user does. */
    fun RecyclerView.tapItem(position: Int) {
        // Scrolling only requests a layout. The holder exists only after it, hence the wait.
        scrollToPosition(position)
        waitFor("item $position of the list") { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Looks only inside the current step's view, so an id from another step comes back null.
     */
    fun <T : View> FragmentActivity.stepView(id: Int): T = currentStep().requireView().findViewById(id)
}
