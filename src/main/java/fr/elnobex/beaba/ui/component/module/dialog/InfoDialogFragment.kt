/*
 * Shows an information dialog with a title, a description and a single OK button that dismisses
 * it. The factories put a title, optional content or a title string resource into the arguments.
 * onCreateView resolves these into title and content, and onViewCreated writes them into the views
 * with the title's first letter capitalized. onResume sets the window to fixed popup dimensions
 * from resources.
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
import fr.elnobex.beaba.databinding.FragmentInfoDialogBinding
import java.util.Locale

class InfoDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentInfoDialogBinding
    private var title: String? = null
    private lateinit var content: String

    companion object {
        private const val ARGUMENT_TITLE = "argument_popup_title"
        private const val ARGUMENT_CONTENT = "argument_popup_content"
        private const val ARGUMENT_RESOURCE_TO_DISPLAY = "argument_resource_to_display"
        /**
         * Inside apply, title is the new instance's field, which is still null. The stored title
         * is therefore null, and the title view ends up with no text.
         */
        fun newInstance(): InfoDialogFragment {
            return InfoDialogFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_TITLE to title
                )
            }
        }

        fun newInstance(title: String, content: String? = null): InfoDialogFragment {
            return InfoDialogFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_TITLE to title,
                    ARGUMENT_CONTENT to content
                )
            }
        }

        /**
         * Only the resource id is stored, so the title comes from the resource and the content
         * falls back to the default description.
         */
        fun newInstance(@StringRes res: Int): InfoDialogFragment {
            return InfoDialogFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_RESOURCE_TO_DISPLAY to res
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentInfoDialogBinding.inflate(inflater, container, false)
        val view = binding.root
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        arguments?.let { bundle ->
            val resourceId = bundle.getInt(ARGUMENT_RESOURCE_TO_DISPLAY)
            // A missing resource key reads as 0, so the string title is used. Any positive id
            // overrides it.
            title = when {
                resourceId <= 0 -> bundle.getString(ARGUMENT_TITLE)
                else -> getString(resourceId)
            }
        }

        // Absent or null content falls back to the default description, which also covers a
        // missing bundle. This keeps the lateinit content set before onViewCreated reads it.
        content = arguments?.getString(ARGUMENT_CONTENT) ?: getString(R.string.dummy_info_description)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Only the first character changes, using the default locale, so "info" becomes "Info". A
        // null title leaves the view's text null.
        binding.tvInfoTitle.text = title?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        binding.tvInfoDescription.text = content

        binding.mbOkButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Both sizes are read as whole pixels from dimension resources and applied on every
        // resume, replacing any size the window had.
        val width = resources.getDimensionPixelSize(R.dimen.popup_ingredient_width)
        val height = resources.getDimensionPixelSize(R.dimen.popup_ingredient_height)
        dialog?.window?.setLayout(width, height)
    }

}
