/*
 * Walks two product registration flows through the profile screens against the backend. The first
 * test checks the phone validation on the details step. It then checks the serial number field,
 * which appears only after a first submit, along with its help screen and the way back. Finally it
 * signs out so that a second parent takes the same product over by serial number alone, and both
 * parents must list the identical row. The second test enters from the home dashboard card. There
 * the profile activity is started for result and must finish with RESULT_CODE_PRODUCT_ADDED once
 * the product is saved.
 */
package fr.elnobex.beaba.equipment

import android.view.View
import android.widget.EditText
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.equipment.EquipmentSteps.products
import fr.elnobex.beaba.equipment.EquipmentSteps.screen
import fr.elnobex.beaba.equipment.EquipmentSteps.submitDetails
import fr.elnobex.beaba.equipment.EquipmentSteps.view
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.equipment.AddEquipmentFragment
import fr.elnobex.beaba.ui.view.profile.equipment.EquipmentFragment
import fr.elnobex.beaba.ui.view.profile.equipment.SerialNumberFragment
import fr.elnobex.beaba.ui.view.profile.equipment.UserDetailsFragment
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Register a product (type 1) and take one over (type 3), each after the parent's details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h4000dp")
class RegisterProductTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /**
     * Appends one character at a time so the field's text watchers see each keystroke as they
     * would from a keyboard, unlike a single setText.
     */
    private fun EditText.type(text: String) = text.forEach { append(it.toString()) }

    @Test
    fun aProductRegisteredWithItsSerialNumberIsListedAndAnotherParentTakesItOver() {
        var profile = EquipmentSteps.openProducts(HomeSteps.registerParent())
        profile.view<View>(R.id.bu_add_equipment).performClick()
        idle()
        // The add button leads to the parent's details first, not straight to the product form.
        assertTrue(profile.screen() is UserDetailsFragment)
        // no phone: the field shows its error and nothing is sent
        profile.submitDetails("")
        // Index 2 of compoundDrawablesRelative is the end drawable, where TextView.setError shows
        // its error icon.
        assertNotNull(profile.view<EditText>(R.id.et_telephone).compoundDrawablesRelative[2])
        assertTrue(profile.screen() is UserDetailsFragment)
        // The backend user still has no city, showing that the empty submit sent nothing. orEmpty
        // turns a null address or city into "".
        assertEquals("", EquipmentSteps.userOnBackend().address?.city.orEmpty())
        profile.submitDetails("0612345678")
        AppTestSupport.waitFor("the product form") { profile.screen() is AddEquipmentFragment }
        // The valid phone was saved on the backend before the form opened.
        assertEquals("0612345678", EquipmentSteps.userOnBackend().phoneNumber)

        // the Neo needs its serial number (GET products/isSerialNumberRequired): the form asks for it, with its help
        profile.view<EditText>(R.id.barcode_edit_text).setText("3384348400001")
        profile.view<EditText>(R.id.date_of_purchase_edit_text).type("03032024")
        // Hidden at first: the field only appears once the backend has said this barcode needs a
        // serial number.
        assertFalse(profile.view<View>(R.id.serial_number_edit_text).isShown)
        shadowOf(profile).clickMenuItem(R.id.action_submit)
        // The first submit triggers that check, so the field is awaited rather than asserted.
        AppTestSupport.waitFor("the serial number field") { profile.view<View>(R.id.serial_number_edit_text).isShown }
        // The empty serial field carries an error icon after that submit.
        assertNotNull(profile.view<EditText>(R.id.serial_number_edit_text).compoundDrawablesRelative[2])
        profile.view<View>(R.id.serial_number_image_view).performClick()
        idle()
        assertTrue(profile.screen() is SerialNumberFragment)
        // The help screen shows exactly one text, the help label.
        assertEquals(listOf(profile.getString(R.string.label_equipment_serial_number_help)), HomeSteps.texts(profile.screen().requireView()))
        // back from the help, the field it explains is still there
        profile.onBackPressed()
        idle()
        // Returning from the help keeps the form in its serial-number state instead of resetting
        // it.
        assertTrue(profile.view<View>(R.id.serial_number_edit_text).isShown)
        // A random suffix keeps the serial from clashing with one left on the backend by an
        // earlier run.
        val serial = "BCN-" + UUID.randomUUID().toString().take(8)
        profile.view<EditText>(R.id.serial_number_edit_text).setText(serial)
        shadowOf(profile).clickMenuItem(R.id.action_submit)
        AppTestSupport.waitFor("the list") { profile.screen() is EquipmentFragment }
        // Expected row: the product name, then the serial and purchase date, then the guarantee
        // label formatted with an end date two years after purchase.
        val listed = listOf("Babycook Neo", "$serial - 03/03/2024", profile.getString(R.string.label_equipment_guaranteed_until).format("03/03/2026"))
        // Index 1, because the new product is the list's second entry.
        AppTestSupport.waitFor("the new product") { profile.products().getOrNull(1) == listed }

        // another parent takes it over by its serial number (GET products/transfer/{serial})
        EquipmentSteps.signOut(profile)
        profile = EquipmentSteps.openProducts(HomeSteps.registerParent("Sam"))
        profile.view<View>(R.id.bt_transfer).performClick()
        idle()
        profile.submitDetails("0698765432")
        AppTestSupport.waitFor("the take-over form") { profile.screen() is AddEquipmentFragment }
        // The take-over form hides the barcode field, so the serial number alone identifies the
        // product.
        assertFalse(profile.view<View>(R.id.barcode_edit_text).isShown)
        profile.view<EditText>(R.id.serial_number_edit_text).setText(serial)
        shadowOf(profile).clickMenuItem(R.id.action_submit)
        AppTestSupport.waitFor("the list") { profile.screen() is EquipmentFragment }
        // The second parent sees the same row, serial and dates included, as the first.
        AppTestSupport.waitFor("the product taken over") { profile.products().getOrNull(1) == listed }
    }

    @Test
    fun fromTodaysAddProductCardTheRegisteredProductClosesTheProfileWithItsResult() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        HomeSteps.viewWithText(HomeSteps.dashboard(home), home.getString(R.string.home_label_save_product)).performClick()
        // Robolectric records started activities without launching them, so the profile is built
        // by hand from the recorded intent.
        val started = shadowOf(home).nextStartedActivityForResult
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, started.intent).setup().get()
        idle()
        // Coming from the card still goes through the details step first.
        assertTrue(profile.screen() is UserDetailsFragment)
        profile.submitDetails("0612345678")
        AppTestSupport.waitFor("the product form") { profile.screen() is AddEquipmentFragment }
        // Coming from the card, the toolbar shows the card's label instead of the form's usual
        // title.
        assertEquals(profile.getString(R.string.home_label_save_product), profile.binding.profileToolbar.title)

        profile.view<EditText>(R.id.barcode_edit_text).setText("3384348400002")
        profile.view<EditText>(R.id.date_of_purchase_edit_text).type("03032024")
        shadowOf(profile).clickMenuItem(R.id.action_submit)
        // Saving from this entry finishes the activity instead of showing the list.
        AppTestSupport.waitFor("the profile to close") { profile.isFinishing }
        assertEquals(AddEquipmentFragment.RESULT_CODE_PRODUCT_ADDED, shadowOf(profile).resultCode)
        // Only the product's name is checked on the backend.
        assertEquals(listOf("Babycook Solo"), EquipmentSteps.productsOnBackend().map { it.name })
    }
}
