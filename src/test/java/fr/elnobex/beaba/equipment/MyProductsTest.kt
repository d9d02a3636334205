/*
 * Checks that the product list shows a header row followed by one row per product of the signed-in
 * parent. After sign-out, a newly registered parent sees only the header. The tall screen
 * qualifier lets every row be laid out, since products() reads the list's laid-out children.
 */
package fr.elnobex.beaba.equipment

import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.equipment.EquipmentSteps.products
import fr.elnobex.beaba.home.HomeSteps
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My products, GET products. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h4000dp")
class MyProductsTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun theListShowsEachProductOfTheParentAndOnlyTheHeaderWithoutOne() {
        val julie = EquipmentSteps.openProducts("julie@babyfood.example")
        val header = julie.getString(R.string.label_equipment)
        // The guarantee label is a format string filled with the end date the row shows.
        val until = julie.getString(R.string.label_equipment_guaranteed_until).format("15/06/2025")
        assertEquals(listOf(listOf(header), listOf("Babycook Neo", "BCN0000001 - 15/06/2023", until)), julie.products())

        // signOut also resets the app, so the next openProducts starts from a clean login.
        EquipmentSteps.signOut(julie)
        val parent = EquipmentSteps.openProducts(HomeSteps.registerParent()) // in the new parent's English
        assertEquals(listOf(listOf(parent.getString(R.string.label_equipment))), parent.products())
    }
}
