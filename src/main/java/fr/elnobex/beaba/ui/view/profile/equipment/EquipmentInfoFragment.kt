/*
 * Shows the equipment held in EquipmentViewModel.selectedEquipment and uploads a proof of purchase
 * taken from the gallery or the camera. The picker asks for the matching permission. Each source
 * uses one request code for both the permission and the activity result, so
 * onRequestPermissionsResult reopens the source and onActivityResult passes the image uri to
 * uploadProofOfPurchase. A camera capture is written to a temp file, whose uri is read back from
 * the view model's proofOfPurchase. A successful upload stores the returned equipment as the
 * selection, clears the proof and the temp files, and goes back up.
 */
package fr.elnobex.beaba.ui.view.profile.equipment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.viewmodel.EquipmentViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentEquipmentInfoBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.makeImagePicker
import fr.elnobex.beaba.ui.extension.requestCameraPermission
import fr.elnobex.beaba.ui.extension.requestGalleryPermission
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows the equipment picked in the list (EquipmentViewModel.selectedEquipment) and lets the user
 * join its proof of purchase to register the guarantee. The toolbar title comes from "title".
 */
class EquipmentInfoFragment : Fragment(), LifecycleObserver {

    companion object {
        /**
         * Each code is used for both the permission request and the activity request of its
         * source. These codes differ from the 300x codes of the add screen.
         */
        const val EQUIPMENT_INFO_ON_IMAGE_FROM_GALLERY_PICKED = 3101
        const val EQUIPMENT_INFO_ON_IMAGE_FROM_CAMERA_PICKED = 3102
    }

    private lateinit var binding: FragmentEquipmentInfoBinding

    /**
     * Shows the purchase date as day/month/four-digit year, with two-digit day and month.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    /**
     * Scoped to the activity, so the equipment selected in the list is read here. Reading it
     * before the fragment is attached throws.
     */
    private val equipmentViewModel by lazy {
        activity?.let { ViewModelProvider(it, ViewModelFactory(it)).get(EquipmentViewModel::class.java) }
            ?: throw IllegalStateException("Activity is not attached")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEquipmentInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI reads selectedEquipment at each view creation, so the texts reflect the selection
        // at that moment.
        initUI()
    }

    override fun onStart() {
        super.onStart()
        // The shared ProfileActivity toolbar is restyled on every start, because other screens
        // change it.
        initToolBar()
    }

    override fun onDestroyView() {
        // The overlay lives in the activity, so it is hidden in case an upload is still running
        // when the view goes away.
        progressVisibility(false)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are ignored. A gallery result without data, or a camera result with no
        // temp uri, sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                EQUIPMENT_INFO_ON_IMAGE_FROM_GALLERY_PICKED -> data?.data?.let { uploadProofOfPurchase(it) }
                // The camera wrote into the temp file created by createTempFile.
                EQUIPMENT_INFO_ON_IMAGE_FROM_CAMERA_PICKED ->
                    equipmentViewModel.proofOfPurchase?.uri?.let { uploadProofOfPurchase(it) }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is read. A denial or an empty, cancelled result does nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                EQUIPMENT_INFO_ON_IMAGE_FROM_GALLERY_PICKED -> openGallery()
                EQUIPMENT_INFO_ON_IMAGE_FROM_CAMERA_PICKED -> openCamera()
                else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    private fun initToolBar() {
        (activity as? ProfileActivity)?.binding?.profileToolbar?.let { toolbar ->
            TransitionManager.beginDelayedTransition(
                toolbar,
                TransitionSet().apply {
                    addTransition(Fade())
                    addTransition(ChangeBounds())
                }
            )
            val title = arguments?.getString("title")
            // A null or empty "title" falls back to label_equipment.
            if (title.isNullOrEmpty()) toolbar.setTitle(R.string.label_equipment) else toolbar.title = title
            toolbar.setTitleTextColor(toolbar.getCompatColor(R.color.dark))
            toolbar.navigationIcon = toolbar.getCompatDrawable(R.drawable.ic_arrow_back)
        }
    }

    private fun initUI() {
        // With no selected equipment the three texts are left unset, but the join button is still
        // wired.
        equipmentViewModel.selectedEquipment?.let { equipment ->
            binding.tvEquipmentTitle.text = equipment.name
            // A missing serial number or purchase date shows an empty text instead of "null".
            binding.tvEquipmentSerialNumber.text = equipment.serialNumber.orEmpty()
            binding.tvEquipmentBookedDate.text = equipment.purchaseDate?.let { dateFormat.format(it) }.orEmpty()
        }

        binding.buJoinPurchase.setOnClickListener {
            // The has-picture flag is always false here and only positions 1 and 2 are handled, so
            // this screen can only add a proof.
            requireActivity().makeImagePicker(false, R.string.bs_title_add_picture) { _, _, position, _ ->
                // ListView positions count the header: 1 = gallery, 2 = camera.
                when (position) {
                    1 -> requestGalleryPermission(
                        R.string.permission_gallery_access_dialog_description_purchase_proof,
                        EQUIPMENT_INFO_ON_IMAGE_FROM_GALLERY_PICKED
                    ) { openGallery() }
                    2 -> requestCameraPermission(
                        R.string.permission_camera_access_dialog_description_purchase_proof,
                        EQUIPMENT_INFO_ON_IMAGE_FROM_CAMERA_PICKED
                    ) { openCamera() }
                }
            }.show()
        }
    }

    private fun openGallery() {
        // The picked image's uri comes back as data.data in onActivityResult.
        Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }.also {
            startActivityForResult(
                Intent.createChooser(it, getString(R.string.title_child)),
                EQUIPMENT_INFO_ON_IMAGE_FROM_GALLERY_PICKED
            )
        }
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Nothing happens when no app handles image capture, or when createTempFile leaves no uri
        // on proofOfPurchase.
        takePictureIntent.resolveActivity(requireActivity().packageManager)?.also {
            equipmentViewModel.createTempFile(requireContext())
            equipmentViewModel.proofOfPurchase?.uri?.also { tempFileUri ->
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri)
                startActivityForResult(takePictureIntent, EQUIPMENT_INFO_ON_IMAGE_FROM_CAMERA_PICKED)
            }
        }
    }

    private fun uploadProofOfPurchase(uri: Uri) {
        // Nothing is sent without a selected equipment.
        val equipmentID = equipmentViewModel.selectedEquipment?.equipmentID as? RemoteID.RealID ?: return
        // The upload targets the selected equipment's remote id. On success the returned equipment
        // replaces the selection, so readers of selectedEquipment see the new proof.
        equipmentViewModel.updatePurchaseProf(
            requireContext(),
            uri,
            equipmentID.id,
            { isLoading -> progressVisibility(isLoading) },
            { equipment ->
                equipmentViewModel.selectedEquipment = equipment
                // Clearing the proof and the temp directory only after success keeps the camera
                // file until it has been sent.
                equipmentViewModel.proofOfPurchase = null
                equipmentViewModel.clearTempDirectory(requireContext())
                // Leaves only on success. An error shows its message and keeps the screen open for
                // another try.
                findNavController().navigateUp()
            },
            { error -> error.message?.let { showMessage(it) } }
        )
    }

    private fun progressVisibility(isVisible: Boolean) {
        (activity as? ProfileActivity)?.let {
            // Nothing happens when the host is not ProfileActivity or the fragment is detached.
            if (isVisible) it.binding.layoutProgressBar.progressLayout.show()
            else it.binding.layoutProgressBar.progressLayout.hide()
        }
    }
}
