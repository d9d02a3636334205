package fr.elnobex.beaba.babycook

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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

    @Test
    fun withNoDeviceRunningTheSearchFindsNothing() {
        BabycookSteps.stopDevice()
        val sheet = BabycookSteps.openSheet(BabycookSteps.openSmartRecipe().get())
        BabycookSteps.wifi(true)
        sheet.findViewById<View>(R.id.button_babycook_selector_search).performClick()
        Thread.sleep(1500) // past the time a device takes to answer the browse
        HomeSteps.idle()
        assertTrue(sheet.findViewById<View>(R.id.scan_loading_layout).isShown)
        assertEquals(0, sheet.findViewById<RecyclerView>(R.id.babycook_recycler_view).adapter!!.itemCount)
    }
}
