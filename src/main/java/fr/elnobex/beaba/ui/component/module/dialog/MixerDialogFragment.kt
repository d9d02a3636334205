/*
 * Shows a dialog where the user picks one texture from a list and, on OK, hands the picked texture
 * to a registered listener. onCreateView inflates the layout and drops the title bar.
 * onViewCreated makes the window background transparent, attaches the adapter whose callback
 * stores the current pick in mixerTexture, and wires both buttons. onResume sets the window size.
 * The listener must be set through setListener for OK to report anything.
 */
package fr.elnobex.beaba.ui.component.module.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import fr.elnobex.beaba.data.dummy_model.MixerTexture
import fr.elnobex.beaba.databinding.FragmentMixerBinding
import fr.elnobex.beaba.ui.component.module.dialog.adapter.MyItemRecyclerViewAdapter
import fr.elnobex.beaba.ui.extension.dp

class MixerDialogFragment : DialogFragment() {

    // region *** Variables ***
    private lateinit var binding: FragmentMixerBinding

    /**
     * Starts null and is only set by setListener; it is not kept in arguments, so a recreated
     * fragment starts without it.
     */
    private var listener: OnMixerDialogFragmentListener? = null

    /**
     * Latest value from the adapter callback; it goes back to null when the user unticks the
     * selected row.
     */
    private var mixerTexture: MixerTexture? = null
    // endregion

    // region *** Override ***
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMixerBinding.inflate(inflater, container, false)
        // requestWindowFeature only takes effect before the dialog's content is set, which is why
        // it is called while the view is being created.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applied to the dialog window, so only the inflated layout's own background is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        MyItemRecyclerViewAdapter(listener = { mixerTexture = it }).apply {
            setHasStableIds(true)
            binding.rvTexture.adapter = this
        }

        binding.mbOkButton.setOnClickListener {
            // Dismissing first does not lose the pick, because it stays in the field read below.
            dismiss()
            // Only report a texture when one is selected
            mixerTexture?.let {
                listener?.onSuccessMixerTexture(it)
            }
        }

        binding.mbCancelButton.setOnClickListener { dismiss() }
    }

    override fun onResume() {
        super.onResume()
        // Width is 280 passed through the dp extension on the root view, and height follows the
        // content; the !! throws if the view is null.
        dialog?.window?.setLayout(view?.dp(280)!!, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    // endregion

    // region *** Public Methods ***
    fun setListener(onMixerDialogFragmentListener: OnMixerDialogFragmentListener) {
        this.listener = onMixerDialogFragmentListener
    }
    // endregion

    // region *** Objects (companion and inner) ***
    companion object {
        fun newInstance() = MixerDialogFragment().apply {
            arguments = Bundle()
        }
    }

    interface OnMixerDialogFragmentListener {
        fun onSuccessMixerTexture(mixerTexture: MixerTexture)
    }
    // endregion
}
