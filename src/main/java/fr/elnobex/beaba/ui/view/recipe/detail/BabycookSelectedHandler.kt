/*
 * Runs when a Babycook is picked in the bottom sheet. It pins the sheet open, starts listening to
 * that device's events, shows the send-request text and marks the device as loading. Without Wi-Fi
 * the attempt is rolled back. With a known IP and port, the user's profile is fetched through two
 * callbacks. Otherwise the device is first resolved by its service name through
 * getInfoFromBabycook.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import com.google.android.material.bottomsheet.BottomSheetDialog
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Babycook
import fr.elnobex.beaba.data.model.BabycookCode
import fr.elnobex.beaba.databinding.HolderBottomSheetBabycookBinding
import fr.elnobex.beaba.ui.extension.createDialog
import kotlin.jvm.functions.Function2

internal class BabycookSelectedHandler(
    private val sheet: BottomSheetDialog,
    private val activity: RecipeDetailActivity
) : Function2<Babycook, HolderBottomSheetBabycookBinding, Unit> {
    override fun invoke(babyCook: Babycook, bindingBabyCook: HolderBottomSheetBabycookBinding) {
        // The sheet cannot be dismissed from here on; only the no-Wi-Fi branch below makes it
        // cancelable again.
        sheet.setCancelable(false)
        activity.observeBabycookEvent(
            babyCook,
            bindingBabyCook,
            sheet,
            activity.bindingHolder.buttonBabycookSelectorSearch
        )
        bindingBabyCook.tvBabycookInfo.text =
            activity.getString(R.string.babycook_info_send_request)
        activity.setBabycookLoading(
            true,
            activity.bindingHolder.buttonBabycookSelectorSearch,
            babyCook.name
        )
        activity.bindingHolder.buttonBabycookSelectorSearch.isEnabled = false
        // Without Wi-Fi a dialog is shown and the sheet, loading state and search button are
        // released again.
        if (!activity.isNetworkWifi()) {
            sheet.setCancelable(true)
            activity.setBabycookLoading(
                false,
                activity.bindingHolder.buttonBabycookSelectorSearch,
                null
            )
            activity.createDialog(
                R.string.dialog_babycook_no_wifi,
                R.string.dialog_babycook_no_wifi_description,
                android.R.string.ok,
                R.color.colorPrimary,
                null,
                null
            )
        } else {
            // A Babycook with both ip and port set is contacted right away, and the
            // ConnexionBeabaAndMe code is posted before the user request starts.
            if (babyCook.ip != null && babyCook.port != null) {

                activity.smartBabycookViewModel.addBabycookCode(BabycookCode.ConnexionBeabaAndMe)
                activity.userViewModel.getUserFromAPI(
                    GetBabycookUserIdCallback(activity, babyCook),
                    RetrySendRecipeCallback(activity, babyCook)
                )
            } else {
                activity.getInfoFromBabycook(babyCook.name)
            }
        }
    }
}
