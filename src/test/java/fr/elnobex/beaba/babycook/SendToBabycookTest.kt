package fr.elnobex.beaba.babycook

import android.view.View
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.recipe.detail.babycook.SmartBabycookStepActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 2: a signed-in parent pairs with the Smart Babycook and sends it the recipe. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr-rFR-w2400dp-h4000dp", shadows = [BabycookSteps.DeviceResolver::class])
class SendToBabycookTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
        BabycookSteps.startDevice()
    }

    @After
    fun tearDown() = BabycookSteps.stopDevice()

    @Test
    fun pickingTheDeviceAddsTheParentThenSendsTheRecipe() {
        val email = HomeSteps.registerParent()
        val detail = BabycookSteps.openSmartRecipe(email).get()
        val sheet = BabycookSteps.openSheet(detail)
        BabycookSteps.wifi(true)
        BabycookSteps.findDevice(sheet).getChildAt(0).performClick()

        // the device took the parent, loaded the recipe and said so; its first step opens the cooking screen
        val synchronised = sheet.findViewById<View>(R.id.babycook_synchronised_layout)
        waitFor("the recipe on the device") { synchronised.isShown }
        val parent = detail.userViewModel.user!!
        assertEquals("${(parent.userID as RemoteID.RealID).id} ${parent.username}", BabycookSteps.device!!.pairedUser())
        val steps = BabycookSteps.cookingScreen(detail)
        assertEquals(BabycookSteps.NAME, steps.getStringExtra(SmartBabycookStepActivity.ARG_BABYCOOK_NAME))
    }
}
