/*
 * Shows the user's equipment list and sends the user on to the add, register, transfer,
 * incident-report and delete flows. When the view is created, the fragment asks EquipmentViewModel
 * for all equipment and builds a fresh adapter. Tapping a row stores that item as the view model's
 * selectedEquipment and opens a bottom-sheet picker. The picker's rows lead to instructions, a
 * profile-completeness check followed by an incident email, or a delete confirmation. Both view
 * models are obtained from the host activity's ViewModelProvider, so they outlive this fragment's
 * view. The toolbar and the progress overlay are changed only when the host is a ProfileActivity.
 */
package fr.elnobex.beaba.ui.view.profile.equipment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.google.firebase.crashlytics.FirebaseCrashlytics

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.viewmodel.EquipmentViewModel
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentEquipmentBinding
import fr.elnobex.beaba.ui.extension.applyRippleBackground
import fr.elnobex.beaba.ui.extension.createDialogPositiveNegative
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.getNavOptions
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.makeEquipmentPicker
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.equipment.adapter.EquipmentAdapter
import fr.elnobex.beaba.ui.view.profile.equipment.adapter.EquipmentDecoration

class EquipmentFragment : Fragment(), LifecycleObserver {

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentEquipmentBinding

    /**
     * Replaced on each successful load and null before the first one, so a delete success arriving
     * earlier leaves no list to update.
     */
    internal var equipmentAdapter: EquipmentAdapter? = null

    /**
     * Resolved on first use against the host activity, so the fragment must be attached by then or
     * IllegalStateException is thrown; later reads reuse the cached instance.
     */
    internal val equipmentViewModel by lazy {
        activity?.let { ViewModelProvider(it, ViewModelFactory(it)).get(EquipmentViewModel::class.java) } ?: throw IllegalStateException(
            "Activity is not attached"
        )
    }

    private val userViewModel by lazy {
        activity?.let { ViewModelProvider(it, ViewModelFactory(it)).get(UserViewModel::class.java) } ?: throw IllegalStateException(
            "Activity is not attached"
        )
    }

    /**
     * Built lazily from the context; if the context is null at first access, the lazy value stays
     * null for good and showing or dismissing the sheet does nothing.
     */
    private val bottomSheetDialog by lazy {
        context?.makeEquipmentPicker { adapterView, _, position, _ ->
            // Picker rows: 1 = instructions, 2 = report an incident, 3 = delete the equipment
            when (position) {
                // The text of the tapped row becomes the title of the instructions screen.
                1 -> moveToInfo(
                    adapterView?.adapter?.getItem(position).toString()
                )
                2 -> {
                    checkUserInformationAvailable()
                }
                3 -> {
                    // Uses the equipment stored when its row was tapped in callEquipmentsAPI; if
                    // nothing was stored, a null ID is passed on.
                    showDeleteEquipmentConfirmationPopup(equipmentViewModel.selectedEquipment?.equipmentID)
                }
            }
            // Runs after every tap, including rows that match no branch, so the sheet never stays
            // open.
            dismissBottomSheetDialog()
        }
    }

    companion object {
        /**
         * Attaches an empty argument bundle; this class reads no arguments from it.
         */
        fun newInstance(): EquipmentFragment {
            val fragment = EquipmentFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentEquipmentBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        hideKeyboard()
    }

    override fun onDestroyView() {
        // Hides the activity-wide overlay so a load still running when the view goes away does not
        // leave the spinner showing.
        progressVisibility(false)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the fetch runs here, each recreation of the view, such as returning from the
        // back stack, reloads the list and builds a new adapter.
        callEquipmentsAPI()
    }

    fun initToolBar() {
        // The safe cast gives null for any other host activity, and then the toolbar is left
        // untouched.
        val profileActivity = (activity as? ProfileActivity).takeIf { it is ProfileActivity }
        profileActivity?.let {
            it.binding?.profileToolbar?.let {
                // Must be called before the title, colour and icon changes so that they are
                // animated with a fade and a bounds change.
                TransitionManager.beginDelayedTransition(
                    it,
                    TransitionSet().apply {
                        addTransition(Fade())
                        addTransition(ChangeBounds())
                    }
                )

                it.setTitle(R.string.label_my_equipment)
                it.setTitleTextColor(it.getCompatColor(R.color.dark))
                it.setNavigationIcon(it.getCompatDrawable(R.drawable.ic_arrow_back))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so listeners and backgrounds are set again each time; each call
        // replaces the previous listener rather than adding to it.
        initUI()
        initToolBar()
    }

    fun initUI() {
        binding.btRegister.applyRippleBackground(R.color.greenish_teal, R.drawable.background_step)
        binding.btTransfer.applyRippleBackground(R.color.greenish_teal, R.drawable.background_step)
        binding.btDeclare.applyRippleBackground(R.color.greenish_teal, R.drawable.background_step)

        // The first argument is sent as "type" to the user-details screen: 1 for add, 2 for
        // register and 3 for transfer.
        binding.btRegister.setOnClickListener {
            openAddEquipment(
                2,
                resources.getString(R.string.label_equipment_register_guaranty)
            )
        }

        binding.btTransfer.setOnClickListener {
            openAddEquipment(
                3,
                resources.getString(R.string.label_equipment_transfer_guaranty)
            )
        }

        // Opens the incident URL in a browser; if no app can handle it, the error is logged and
        // recorded in Crashlytics without telling the user.
        binding.btDeclare.setOnClickListener {
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.declare_incident_url)))
                startActivity(browserIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // The ripple uses white_five as its colour, background_create_recipe_image as its content
        // and the rounded shape below as its mask, so touches stay inside the rounded corners.
        binding.buAddEquipment.apply {
            val colors = ColorStateList.valueOf(getCompatColor(R.color.white_five))
            val maskDrawable = getCompatDrawable(R.drawable.background_create_recipe_image)
            // RoundRectShape takes eight radii, an x/y pair for each corner, so every corner gets
            // 12dp; the null inset and inner radii give a filled shape.
            val maskShape = RoundRectShape(
                floatArrayOf(
                    dpF(12),
                    dpF(12),
                    dpF(12),
                    dpF(12),
                    dpF(12),
                    dpF(12),
                    dpF(12),
                    dpF(12)
                ),
                null,
                null
            )
            val mask = ShapeDrawable(maskShape)
            background = RippleDrawable(colors, maskDrawable, mask)
            setOnClickListener {

                openAddEquipment(
                    1,
                    resources.getString(R.string.label_add_equipment)
                )
            }
        }
    }

    private fun callEquipmentsAPI() {
        // The callbacks are, in order: loading state to the overlay, the success list, and an
        // error whose message is shown only when it is non-null.
        equipmentViewModel.getAllEquipments({ isLoading -> progressVisibility(isLoading) }, { equipments ->
            binding.rvEquipment.apply {
                layoutManager = LinearLayoutManager(context)
                // The list is copied into a mutable list so that the adapter can remove rows after
                // a delete.
                this@EquipmentFragment.equipmentAdapter =
                    EquipmentAdapter(equipments.toMutableList(),
                        { equipment ->
                            equipmentViewModel.selectedEquipment = equipment
                            openBottomSheetDialog()
                        }, { })
                adapter = this@EquipmentFragment.equipmentAdapter
                // The RecyclerView keeps its decorations across reloads, so without this check
                // each reload would stack another EquipmentDecoration and add more spacing.
                if (itemDecorationCount == 0) {
                    addItemDecoration(EquipmentDecoration())
                }
            }
        }, { error -> error.message?.let { showMessage(it) } })
    }

    fun progressVisibility(isVisible: Boolean) {
        val profileActivity = (activity as? ProfileActivity).takeIf { it is ProfileActivity }
        profileActivity?.let {
            if (isVisible) it.binding.layoutProgressBar.progressLayout.show()
            else it.binding.layoutProgressBar.progressLayout.hide()
        }
    }

    /**
     * The navigation bundle holds the type code, the screen title and from_page 400; the incident
     * flow sends 402 instead.
     */
    private fun openAddEquipment(type: Int, title: String) {
        (findNavController()).navigate(
            R.id.navigation_user_details,
            bundleOf(
                "type" to type,
                "title" to title,
                "from_page" to 400
            ),
            getNavOptions()
        )
    }

    fun openBottomSheetDialog() {
        bottomSheetDialog?.show()
    }

    fun dismissBottomSheetDialog() {
        bottomSheetDialog?.dismiss()
    }

    /**
     * The title comes from the picker row that was tapped.
     */
    fun moveToInfo(title: String) {
        bottomSheetDialog?.dismiss()
        findNavController().navigate(
            R.id.navigation_equipment_info,
            bundleOf("title" to title),
            getNavOptions()
        )
    }

    /**
     * Reads the stored user, and all six fields, first name, last name, street, postal code, city
     * and phone, must be non-empty. A null address counts as empty. If any field is missing, a
     * dialog offers to open user details with type -1 and from_page 402; otherwise the incident
     * email is composed.
     */
    fun checkUserInformationAvailable() {
        userViewModel.getUserFromDatabase({ user ->
            if (user.firstName.isNullOrEmpty() || user.lastName.isNullOrEmpty() || user.address?.street.isNullOrEmpty() || user.address?.postalCode.isNullOrEmpty() || user.address?.city.isNullOrEmpty() || user.phoneNumber.isNullOrEmpty()) {
                requireContext().createDialogPositiveNegative(
                    R.string.label_your_details_title,
                    R.string.label_your_details_alert_description,
                    R.string.label_your_details_alert_yes,
                    R.string.shared_alert_controller_cancel_button_title,
                    R.color.colorPrimary,
                    R.color.colorPrimary,
                    R.color.charcoal_grey
                ) { _ ->
                    findNavController().navigate(
                        R.id.navigation_user_details,
                        bundleOf(
                            "type" to -1,
                            "title" to "",
                            "from_page" to 402
                        ),
                        getNavOptions()
                    )
                }
            } else {
                emailIncident(user)
            }
        }, { error ->
            error.message?.let { showMessage(it) }
        })
    }

    /**
     * Nothing is deleted until the positive button is pressed. On success, only the row with the
     * same ID is removed from the current adapter. Errors go only to Crashlytics, and the user
     * sees no message.
     */
    fun showDeleteEquipmentConfirmationPopup(equipmentID: RemoteID?) {
        activity?.createDialogPositiveNegative(R.string.equipment_delete_action_title,
            R.string.equipments_delete_alert_message,
            R.string.contextual_menu_delete_recipe,
            R.string.shared_alert_controller_cancel_button_title,
            R.color.darkish_pink,
            R.color.darkish_pink,
            R.color.colorPrimary
        ) { _ ->
            equipmentViewModel.deleteProduct(
                equipmentID, { isLoading ->
                progressVisibility(
                    isLoading
                )
            },
                { equipmentAdapter?.deleteEquipmentWithID(equipmentID) }, { error ->
                FirebaseCrashlytics.getInstance().recordException(error)
            })
        }
    }

    /**
     * Builds one "label : value" line per field. It is called only after
     * checkUserInformationAvailable has checked that every field is non-empty, so no "null" text
     * appears in the message.
     */
    private fun emailIncident(user: User) {
        val message = String.format(
            "%s : %s\n",
            resources.getString(R.string.inscription_label_first_name),
            user.firstName
        ) +
                String.format(
                    "%s : %s\n",
                    resources.getString(R.string.inscription_label_name),
                    user.lastName
                ) +
                String.format(
                    "%s : %s\n",
                    resources.getString(R.string.text_field_placeholder_phone_number),
                    user.phoneNumber
                ) +
                String.format(
                    "%s : %s\n",
                    resources.getString(R.string.text_field_placeholder_city),
                    user.address?.city
                ) +
                String.format(
                    "%s : %s\n",
                    resources.getString(R.string.text_field_placeholder_zip_code),
                    user.address?.postalCode
                ) +
                String.format(
                    "%s : %s\n",
                    resources.getString(R.string.text_field_placeholder_address),
                    user.address?.street
                )

        try {
            startActivity(
                Intent(Intent.ACTION_SENDTO).apply {
                    // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and the
                    // address is the only recipient.
                    data = Uri.fromParts("mailto", resources.getString(R.string.contact_email_sav), null)
                    putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.report_incident_mail_compose_subject_text))
                    putExtra(Intent.EXTRA_TEXT, message)
                }
            )
        } catch (e: Exception) {
            // Failures to open a mail app are ignored
        }
    }
}
