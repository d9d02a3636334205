package fr.elnobex.beaba.babycook

import android.widget.TextView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 1: find the Smart Babycook from a recipe's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr-rFR-w2400dp-h4000dp", shadows = [BabycookSteps.DeviceResolver::class])
class FindBabycookTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
        BabycookSteps.startDevice()
    }

    @After
    fun tearDown() = BabycookSteps.stopDevice()

    @Test
    fun offWifiTheSearchSaysSoAndOnWifiItListsTheDevice() {
        val detail = BabycookSteps.openSmartRecipe().get()
        val sheet = BabycookSteps.openSheet(detail)

        BabycookSteps.wifi(false)
        sheet.findViewById<TextView>(R.id.button_babycook_selector_search).performClick()
        HomeSteps.idle()
        val noWifi = HomeSteps.shownDialog()
        assertNotNull(noWifi)
        HomeSteps.viewWithText(noWifi!!.window!!.decorView, detail.getString(R.string.dialog_babycook_no_wifi))
        HomeSteps.clickInDialog(noWifi, detail.getString(android.R.string.ok))

        BabycookSteps.wifi(true)
        val list = BabycookSteps.findDevice(sheet)
        assertEquals(1, list.childCount)
        assertEquals(BabycookSteps.NAME, list.getChildAt(0).findViewById<TextView>(R.id.tv_babycook).text.toString())
        // saved through BabycookDao with the address the resolution gave
        val saved = (detail.application as Beaba).smartBabycookViewModel.getBabycookInfo(BabycookSteps.NAME)
        assertEquals("127.0.0.1:${BabycookSteps.device!!.port()}", "${saved.ip}:${saved.port}")
    }
}
