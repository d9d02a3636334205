/*
 * Shows or hides the children progress bar during a child sheet removal, and blocks touches on the
 * whole window while it is shown.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import android.view.WindowManager
import fr.elnobex.beaba.data.utility.setVisible

internal class ChildSheetRemovalProgressHandler(
        private val fragment: MyChildrenFragment
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        if (visible) {
            // Skipped when the fragment has no activity; the progress bar is still toggled below.
            fragment.activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        fragment.binding.myChildrenProgressBar.setVisible(visible)
    }
}
