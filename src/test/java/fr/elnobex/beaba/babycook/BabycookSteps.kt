package fr.elnobex.beaba.babycook

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import babycook.BabycookStub
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.recipe.detail.RecipeDetailActivity
import fr.elnobex.beaba.ui.view.recipe.detail.babycook.SmartBabycookStepActivity
import java.net.InetAddress
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNsdManager

/** What the Smart Babycook tests share: the device stand-in, the phone's Wi-Fi, a smart recipe's detail and its sheet. */
object BabycookSteps {

    /** The service name the DNS-SD stand-in reports the device stand-in under (its setting babycook.name). */
    const val NAME = "Babycook kitchen"

    /**
     * Global, because Robolectric creates DeviceResolver itself and this is the only way it can
     * find the running device's port.
     */
    var device: BabycookStub? = null

    /** Starts the device stand-in where the DNS-SD stand-in looks for it (babycook.port), with short cooking events. */
    fun startDevice(): BabycookStub {
        // Set before start, so the DNS-SD side reports the device under NAME, the one name
        // DeviceResolver accepts.
        System.setProperty("babycook.name", NAME)
        return BabycookStub.start(Integer.getInteger("babycook.port", BabycookStub.DEFAULT_PORT), 500).also { device = it }
    }

    fun stopDevice() {
        // Cleared, so DeviceResolver fails every resolution until a new device is started.
        device?.close()
        device = null
    }

    /** Puts the phone on Wi-Fi or on the mobile network only. */
    fun wifi(on: Boolean) {
        val connectivity = HomeSteps.app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Exactly one transport, so the app sees either Wi-Fi or cellular, never both.
        shadowOf(capabilities).addTransportType(if (on) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        // Replaces the capabilities of whatever network is active at the time of the call.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The catalogue's "Red lentil dahl", a smart recipe: 4 steps, the third one cooks. */
    const val RECIPE_ID = 9

    /**
     * From the launcher (signed in with [email], else as a guest; the Babycook chosen on the first run is a Smart
     * one), the detail of the smart recipe [RECIPE_ID] opened from a card of today's screen.
     */
    fun openSmartRecipe(email: String? = null): ActivityController<RecipeDetailActivity> {
        val home = HomeSteps.startHome(email, R.id.smartParent).get()
        val rows = HomeSteps.dashboard(home)
        // The sequence is lazy: cards are clicked in order and clicking stops at the first one
        // whose intent carries RECIPE_ID. first throws if no card does.
        val intent = (0 until rows.childCount).asSequence()
            .mapNotNull { rows.getChildAt(it).findViewById<RecyclerView>(R.id.rv_home_sub_list_item) }
            .flatMap { row -> (0 until row.childCount).asSequence().map { row.getChildAt(it) } }
            .map { card -> card.performClick(); shadowOf(home).nextStartedActivityForResult.intent }
            .first { it.getIntExtra("recipe_id", 0) == RECIPE_ID }
        val detail = Robolectric.buildActivity(RecipeDetailActivity::class.java, intent).setup()
        // Reading recipe throws until the detail has loaded it, so a successful read is the
        // signal.
        waitFor("the recipe") { runCatching { detail.get().recipe }.isSuccess }
        return detail
    }

    /** The device sheet that the detail's cooking button opens for a Smart recipe on a Smart Babycook. */
    fun openSheet(detail: RecipeDetailActivity): Dialog {
        detail.findViewById<View>(R.id.recipe_recommend_step_by_step_extended_fab).performClick()
        HomeSteps.idle()
        // Fails at once if the button opened no dialog, or one that is not showing.
        return ShadowDialog.getLatestDialog()!!.also { check(it.isShowing) }
    }

    /** The sheet's search, then the device found, resolved and saved. */
    fun findDevice(sheet: Dialog): RecyclerView {
        sheet.findViewById<View>(R.id.button_babycook_selector_search).performClick()
        val list = sheet.findViewById<RecyclerView>(R.id.babycook_recycler_view)
        // idle sits inside the loop so that discovery and resolution callbacks posted to the main
        // thread run between checks.
        waitFor("the device in the sheet") { HomeSteps.idle(); list.isShown && list.childCount > 0 }
        return list
    }

    /** The cooking screen that the detail starts once the device runs the recipe. */
    fun cookingScreen(detail: RecipeDetailActivity): Intent {
        var steps: Intent? = null
        waitFor("the cooking screen") {
            // Intents for other screens are consumed and skipped until the step screen's intent
            // shows up.
            steps = generateSequence { shadowOf(detail).nextStartedActivity }
                .firstOrNull { it.component?.className == SmartBabycookStepActivity::class.java.name }
            steps != null
        }
        return steps!!
    }

    /**
     * Robolectric resolves no mDNS: this NsdManager does the network's part for the device stand-in's service,
     * answering with its address and port, and fails for any other name.
     */
    @Implements(NsdManager::class)
    class DeviceResolver : ShadowNsdManager() {
        @Implementation
        override fun resolveService(serviceInfo: NsdServiceInfo, listener: NsdManager.ResolveListener) {
            // A null port means no device is running, which fails just as an unknown service name
            // does.
            val port = device?.port()
            if (port == null || serviceInfo.serviceName != NAME) {
                listener.onResolveFailed(serviceInfo, NsdManager.FAILURE_INTERNAL_ERROR)
                return
            }
            listener.onServiceResolved(NsdServiceInfo().also {
                it.serviceName = serviceInfo.serviceName
                it.serviceType = serviceInfo.serviceType
                it.host = InetAddress.getLoopbackAddress()
                it.port = port
            })
        }
    }
}
