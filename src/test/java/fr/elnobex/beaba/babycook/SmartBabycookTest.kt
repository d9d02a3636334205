package fr.elnobex.beaba.babycook

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.recipe.detail.babycook.SmartBabycookStepActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Find the Smart Babycook from a recipe's detail, pair, send the recipe and follow the cooking. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr-rFR-w2400dp-h4000dp", shadows = [BabycookSteps.DeviceResolver::class])
class SmartBabycookTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
        BabycookSteps.startDevice()
    }

    @After
    fun tearDown() = BabycookSteps.stopDevice()

    /** Find the Smart Babycook from a recipe's detail. */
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

    /** A signed-in parent pairs with the Smart Babycook and sends it the recipe. */
    @Test
    fun pickingTheDeviceAddsTheParentThenSendsTheRecipe() {
        val email = HomeSteps.registerParent()
        val detail = BabycookSteps.openSmartRecipe(email).get()
        val sheet = BabycookSteps.openSheet(detail)
        BabycookSteps.wifi(true)
        BabycookSteps.findDevice(sheet).getChildAt(0).performClick()

        // the device took the parent, loaded the recipe and said so, which frees the search; its first step opens the cooking screen
        val synchronised = sheet.findViewById<View>(R.id.babycook_synchronised_layout)
        waitFor("the recipe on the device") { synchronised.isShown && sheet.findViewById<View>(R.id.button_babycook_selector_search).isEnabled }
        val parent = detail.userViewModel.user!!
        assertEquals("${(parent.userID as RemoteID.RealID).id} ${parent.username}", BabycookSteps.device!!.pairedUser())
        val steps = BabycookSteps.cookingScreen(detail)
        assertEquals(BabycookSteps.NAME, steps.getStringExtra(SmartBabycookStepActivity.ARG_BABYCOOK_NAME))
    }

    /** A guest sends the recipe and follows the cooking on the Smart Babycook. */
    @Test
    fun theStepsFollowTheDeviceWhichKeepsWarmWhenAsked() {
        val detailController = BabycookSteps.openSmartRecipe()
        val detail = detailController.get()
        val sheet = BabycookSteps.openSheet(detail)
        BabycookSteps.wifi(true)
        BabycookSteps.findDevice(sheet).getChildAt(0).performClick()
        val intent = BabycookSteps.cookingScreen(detail)
        detailController.pause().stop()
        val steps = Robolectric.buildActivity(SmartBabycookStepActivity::class.java, intent).setup().get()
        assertEquals(detail.recipe.name, steps.findViewById<TextView>(R.id.tv_babycook_steps_title).text.toString())
        val list = steps.findViewById<RecyclerView>(R.id.babycook_steps_recycler_view)
        assertEquals(4, list.adapter!!.itemCount)

        // the cooking step (the third) shows its time and the keep-warm switch; the request reaches the device
        var switch: SwitchCompat? = null
        waitFor("the cooking step") { switch = HomeSteps.find(list) { it.id == R.id.switch_babycook_step_cooking && it.isShown } as SwitchCompat?; switch != null }
        val time = (HomeSteps.find(list) { it.id == R.id.tv_babycook_step_cooking_time } as TextView).text.toString()
        assertTrue(time, time in listOf("25:00", "18:45", "12:30", "06:15")) // the device counts the recipe's 25 minutes down
        switch!!.performClick()
        waitFor("the device's answer") { (HomeSteps.find(list) { it.id == R.id.switch_babycook_step_cooking } as SwitchCompat?)?.isChecked == true }
        waitFor("the keep warm") { HomeSteps.find(list) { it.id == R.id.tv_babycook_step_keep_warm_time && it.isShown } != null }

        // then the last step, and the end
        waitFor("the end of the recipe") { HomeSteps.shownDialog()?.let { d -> HomeSteps.texts(d.window!!.decorView).contains(steps.getString(R.string.dialog_babycook_recipe_end_title)) } == true }
    }
}
