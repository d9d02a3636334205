/*
 * Shows a dialog with one editable cooking-time field, pre-filled from either a literal string or
 * a string resource passed in the fragment arguments. A newInstance factory stores the text in
 * arguments. onCreateView resolves it into text, and onViewCreated copies it into the field and
 * wires both buttons. onResume sizes the window. The host must call setListener before OK is
 * pressed, or a valid entry only dismisses the dialog.
 */
package fr.elnobex.beaba.ui.component.module.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.FragmentCookTimeDialogBinding
import fr.elnobex.beaba.ui.extension.dp

/**
 * Bundle keys written by the newInstance factories and read back in onCreateView.
 */
private const val ARGUMENT_STRING_TO_DISPLAY = "argument_string_to_display"
private const val ARGUMENT_RESOURCE_TO_DISPLAY = "argument_resource_to_display"

class CookTimeDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentCookTimeDialogBinding
    private var listener: OnCookTimeDialogFragmentListener? = null
    private var text: String = ""

    companion object {
        fun newInstance(text: String) : CookTimeDialogFragment {
            return CookTimeDialogFragment().apply {
                arguments = bundleOf(ARGUMENT_STRING_TO_DISPLAY to text)
            }
        }

        fun newInstance(@StringRes text: Int): CookTimeDialogFragment {
            return CookTimeDialogFragment().apply {
                arguments = bundleOf(ARGUMENT_RESOURCE_TO_DISPLAY to text)
            }
        }

        /**
         * Inside apply, text is the new instance's own field, still empty here, so an empty string
         * is stored under the string key.
         */
        fun newInstance() : CookTimeDialogFragment {
            return CookTimeDialogFragment().apply {
                arguments = bundleOf(ARGUMENT_STRING_TO_DISPLAY to text)
            }
        }
    }
    interface OnCookTimeDialogFragmentListener {
        fun onSuccessClicked(text: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentCookTimeDialogBinding.inflate(inflater, container, false)
        val view = binding.root
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // getInt returns 0 when the key is absent, so a dialog built from a string falls through
        // to the string branch. Only a missing arguments bundle gives null.
        val resourceId = arguments?.getInt(ARGUMENT_RESOURCE_TO_DISPLAY)
        text = when {
            resourceId == null || resourceId == 0 -> arguments?.getString(ARGUMENT_STRING_TO_DISPLAY).toString()
            else -> getString(resourceId)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.etCookingTime.setText(text)

        binding.mbOkButton.setOnClickListener {
            // Only an empty entry is rejected, so whitespace passes. On success the listener
            // receives the entry, a space and the preparation-time label, so "20" becomes "20 "
            // followed by that label.
            if(binding.etCookingTime.text.toString().isNotEmpty()) {
                dismiss()
                listener?.let {
                    it.onSuccessClicked(String.format("%s %s", binding.etCookingTime.text.toString(), resources.getString(R.string.recipe_preparation_time)))
                }
            } else {
                binding.etCookingTime.error = "Erreur"
            }
        }

        binding.mbCancelButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(view?.dp(280)!!, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The listener is a plain field, not stored in arguments, so a fragment recreated by the
     * system starts with none until this is called again.
     */
    fun setListener(onCookTimeDialogFragmentListener: OnCookTimeDialogFragmentListener) {
        listener = onCookTimeDialogFragmentListener
    }

}
