/*
 * Adds a product for a freshly registered parent, then works through its options in the product
 * list. The instructions option opens the product info screen. Declare incident first sends the
 * parent through the details form, then opens a mail to after-sales. Delete removes the product
 * from the list and from the backend. Last, the declare button opens a browser on the incident
 * URL.
 */
package fr.elnobex.beaba.equipment

import android.content.Intent
import android.view.View
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.equipment.EquipmentSteps.productOption
import fr.elnobex.beaba.equipment.EquipmentSteps.products
import fr.elnobex.beaba.equipment.EquipmentSteps.screen
import fr.elnobex.beaba.equipment.EquipmentSteps.submitDetails
import fr.elnobex.beaba.equipment.EquipmentSteps.view
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.texts
import fr.elnobex.beaba.ui.view.profile.equipment.EquipmentFragment
import fr.elnobex.beaba.ui.view.profile.equipment.EquipmentInfoFragment
import fr.elnobex.beaba.ui.view.profile.equipment.UserDetailsFragment
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A product's options (instructions, report an incident, delete) and the declare-incident button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h4000dp")
class ProductOptionsTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun aProductsOptionsShowItsInstructionsReportAnIncidentAndDeleteIt() {
        // A fresh parent has no address yet, which is what makes the first incident report ask for
        // details.
        val home = HomeSteps.startHome(HomeSteps.registerParent("Alex")).get()
        // A random serial keeps the expected info-screen text unique to this run.
        val serial = "BCN-" + UUID.randomUUID().toString().take(8)
        // The product is added before the profile opens, so the list loads with it.
        EquipmentSteps.addProduct("3384348400001", serial)
        val profile = EquipmentSteps.openProducts(home)
        val neo = "Babycook Neo"

        profile.productOption(neo, profile.getString(R.string.label_equipment_register_the_guaranty))
        assertTrue(profile.screen() is EquipmentInfoFragment)
        assertEquals(profile.getString(R.string.label_equipment_register_the_guaranty), profile.binding.profileToolbar.title)
        // Shows the name, the serial and the purchase date that addProduct sends, displayed day
        // first.
        assertEquals(listOf(neo, serial, "01/03/2024"), texts(profile.screen().requireView()).take(3))
        profile.onBackPressed()
        HomeSteps.idle()

        // the parent has no address yet: the report asks for the details first, then goes back to the list
        profile.productOption(neo, profile.getString(R.string.label_equipment_declare_incident))
        // The alert is shown asynchronously, so the test waits for it before clicking.
        AppTestSupport.waitFor("the details alert") { HomeSteps.shownDialog() != null }
        HomeSteps.clickInDialog(HomeSteps.shownDialog()!!, profile.getString(R.string.label_your_details_alert_yes))
        assertTrue(profile.screen() is UserDetailsFragment)
        // Fills the address, postal code, city and phone, then submits through the menu item.
        profile.submitDetails("0612345678")
        AppTestSupport.waitFor("the list again") { profile.screen() is EquipmentFragment }
        // Now that details exist, the same option goes straight to the mail.
        profile.productOption(neo, profile.getString(R.string.label_equipment_declare_incident))
        // peek leaves the intent queued, so nextStartedActivity can then take it.
        AppTestSupport.waitFor("the e-mail") { shadowOf(profile).peekNextStartedActivity() != null }
        val mail = shadowOf(profile).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        assertEquals(profile.getString(R.string.contact_email_sav), mail.data?.schemeSpecificPart)
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // Each detail must appear as " : value" followed by a newline; the parent's first and last
        // names are included.
        listOf("Alex", "Moreau", "0612345678", "Lyon", "69003", "12 rue des Lilas").forEach { assertTrue(text, text.contains(" : $it\n")) }

        profile.productOption(neo, profile.getString(R.string.equipment_delete_action_title))
        HomeSteps.clickInDialog(HomeSteps.shownDialog()!!, profile.getString(R.string.contextual_menu_delete_recipe))
        // A size of 1 means only the header row is left.
        AppTestSupport.waitFor("the row to go") { profile.products().size == 1 }
        assertEquals(emptyList<Any>(), EquipmentSteps.productsOnBackend())

        // The declare button works without any product and opens the URL in a browser.
        profile.view<View>(R.id.bt_declare).performClick()
        val browser = shadowOf(profile).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(profile.getString(R.string.declare_incident_url), browser.dataString)
    }
}
