package fr.elnobex.beaba.equipment

import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.EquipmentRepository
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.viewmodel.AuthViewModel
import fr.elnobex.beaba.data.viewmodel.EquipmentViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.home.HomeSteps.texts
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The equipment tests' way in: today's profile icon, then the profile's after-sales action. */
object EquipmentSteps {

    /** Signs [email] in from the launcher and opens the products from the profile's after-sales action. */
    fun openProducts(email: String): ProfileActivity = openProducts(HomeSteps.startHome(email).get())

    /** From today's screen, the profile icon and then the profile's after-sales action. */
    fun openProducts(home: HomeActivity): ProfileActivity {
        shadowOf(home).clickMenuItem(R.id.action_profile)
        // Clicking the menu item only records the intent, so the profile is built from it here;
        // reading nextStartedActivity consumes that intent.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        val actions = profile.findViewById<RecyclerView>(R.id.profile_navigation_recycler_view)
        // The actions list fills after setup, and row() throws if the after-sales row is not laid
        // out yet.
        AppTestSupport.waitFor("the profile actions") { actions.childCount > 0 }
        row(actions, profile.getString(R.string.profile_after_sales_service_title)).performClick()
        idle()
        return profile
    }

    /** The screen shown in the profile's nav host. */
    fun ProfileActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.profile_navigation_host)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Looks inside the screen now shown in the nav host, so an id on another destination is not
     * found.
     */
    fun <T : View> ProfileActivity.view(id: Int): T = screen().requireView().findViewById(id)

    /** The product list, once GET products has filled it: the texts of each row. */
    fun ProfileActivity.products(): List<List<String>> {
        val list = view<RecyclerView>(R.id.rv_equipment)
        // The adapter is set only once GET products has answered; idle() then lets the rows lay
        // out, since childCount counts laid-out rows only.
        AppTestSupport.waitFor("the products") { list.adapter != null }
        idle()
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    /** The list row (item view) that shows [text]. */
    fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }
            ?: throw AssertionError("No row \"$text\" in ${texts(list)}")

    /** Signs the parent out the app's way (AuthViewModel.logout), so the launcher shows its login form again. */
    fun signOut(profile: ProfileActivity) {
        var done = false
        // Logout reports through its callback, so the step waits on it before resetting the app
        // for the next sign-in.
        ViewModelFactory(profile).create(AuthViewModel::class.java).logout(profile) { done = true }
        AppTestSupport.waitFor("the sign-out") { done }
        AppTestSupport.resetApp()
    }

    /** Adds a product for the signed-in parent through the app's EquipmentViewModel (POST products). */
    fun addProduct(code: String, serial: String?) {
        var added = false
        // The purchase date is fixed at 2024-03-01. The failure callback throws, so a refused POST
        // fails the test instead of leaving waitFor to time out.
        ViewModelFactory(HomeSteps.app).create(EquipmentViewModel::class.java).addEquipment(
            code, "2024-03-01", serial, null, { added = true }, { throw AssertionError("adding failed: ${it.message}", it) }
        )
        AppTestSupport.waitFor("the product") { added }
    }

    /** The products the backend holds for the signed-in parent (GET products through the app's EquipmentRepository). */
    fun productsOnBackend(): List<Equipment> = runBlocking(Dispatchers.IO) { EquipmentRepository.get().getAllEquipmentsAsync() }

    /** The signed-in parent as the backend holds it (GET users through the app's UserRepository). */
    fun userOnBackend(): User = runBlocking(Dispatchers.IO) { UserRepository.get().getUserFromApiAsync() }

    /** Fills the details form (UserDetailsFragment) and submits it. */
    fun ProfileActivity.submitDetails(phone: String) {
        view<EditText>(R.id.et_address).setText("12 rue des Lilas")
        view<EditText>(R.id.et_postal_code).setText("69003")
        view<EditText>(R.id.et_city).setText("Lyon")
        view<EditText>(R.id.et_telephone).setText(phone)
        shadowOf(this).clickMenuItem(R.id.action_submit)
        idle()
    }

    /** Opens the product form with the arguments the details screen gives it (UserDetailsFragment, from the list). */
    fun ProfileActivity.openProductForm(type: Int) {
        // Same arguments as the details screen passes: "type" picks the form's mode and "title"
        // the toolbar text.
        findNavController(R.id.profile_navigation_host).navigate(R.id.navigation_add_equipment, bundleOf("type" to type, "title" to "Babycook"))
        idle()
    }

    /** Picks [option] in the bottom-sheet list now showing. */
    fun pick(option: String) {
        // The bottom sheet is a dialog, so its list is searched in the dialog window's views, not
        // the activity's.
        val list = HomeSteps.find(HomeSteps.shownDialog()!!.window!!.decorView) { it is ListView } as ListView
        val index = (0 until list.childCount).firstOrNull { texts(list.getChildAt(it)).contains(option) }
            ?: throw AssertionError("No \"$option\" in ${texts(list)}")
        // The item position is firstVisiblePosition plus the child index, because children are
        // only the visible rows. Child 2 with the first visible at 5 is position 7.
        list.performItemClick(list.getChildAt(index), list.firstVisiblePosition + index, 0)
        idle()
    }

    /** Taps the ⋮ of the product row showing [name] and picks [option] in the sheet that opens. */
    fun ProfileActivity.productOption(name: String, option: String) {
        // After a return to the list it may still be refilling, so the step waits for the row
        // before tapping its ⋮.
        AppTestSupport.waitFor("the row $name") { texts(view<RecyclerView>(R.id.rv_equipment)).contains(name) }
        row(view(R.id.rv_equipment), name).findViewById<View>(R.id.iv_item_more).performClick()
        idle()
        pick(option)
    }
}
