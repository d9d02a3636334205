package fr.elnobex.beaba.babycook

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.recipe.detail.babycook.SmartBabycookStepActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 3: a guest sends the recipe and follows the cooking on the Smart Babycook. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr-rFR-w2400dp-h4000dp", shadows = [BabycookSteps.DeviceResolver::class])
class FollowCookingTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
        BabycookSteps.startDevice()
    }

    @After
    fun tearDown() = BabycookSteps.stopDevice()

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
