/*
 * Handles DNS-SD browse callbacks while the Babycook bottom sheet is shown. Each found service
 * goes into the view model as a Babycook. A lost service or a failed operation stops the browse
 * and clears the dialog's keep-screen-on flag.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.WindowManager

import com.github.druk.dnssd.BrowseListener
import com.github.druk.dnssd.DNSSDService
import com.google.android.material.bottomsheet.BottomSheetDialog

import fr.elnobex.beaba.data.model.Babycook

class BabycookBrowseListener(
    private val activity: RecipeDetailActivity,
    private val dialog: BottomSheetDialog
) : BrowseListener {

    override fun serviceFound(
        browser: DNSSDService,
        flags: Int,
        ifIndex: Int,
        serviceName: String,
        regType: String,
        domain: String
    ) {
        // Only the service name is known at this point, so the two other Babycook fields stay
        // null.
        activity.smartBabycookViewModel.insertBabycook(Babycook(serviceName, null, null))
    }

    override fun serviceLost(
        browser: DNSSDService,
        flags: Int,
        ifIndex: Int,
        serviceName: String,
        regType: String,
        domain: String
    ) {
        browser.stop()
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun operationFailed(service: DNSSDService, errorCode: Int) {
        service.stop()
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

}
