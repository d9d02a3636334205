/*
 * Collects a product's bar code, purchase date, optional serial number and optional
 * proof-of-purchase image, and registers the product through the activity-scoped
 * EquipmentViewModel. When the "type" argument is TYPE_TRANSFER, it asks only for a serial number
 * and takes the product over. A submit runs in a fixed order: local field checks, then a remote
 * check of whether the bar code needs a serial number, then the add call, then the proof upload,
 * and finally onEquipmentSaved, which leaves the screen. The proof lives in the view model's
 * proofOfPurchase. Gallery picks, camera captures and removal write it, and showProofOfPurchase
 * and the upload read it. Each image or scanner source uses one request code for both its
 * permission request and its activity result.
 */
package fr.elnobex.beaba.ui.view.profile.equipment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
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
import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.model.ProofOfPurchase
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.utility.setVisible
import fr.elnobex.beaba.data.viewmodel.EquipmentViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentAddEquipmentBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.hideError
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.loadImageCorner
import fr.elnobex.beaba.ui.extension.makeImagePicker
import fr.elnobex.beaba.ui.extension.requestCameraPermission
import fr.elnobex.beaba.ui.extension.requestGalleryPermission
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.extension.showError
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.equipment.scanner.ScannerActivity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Registers a product (bar code, date of purchase, serial number when the product needs one and an
 * optional proof of purchase), or takes over a product by its serial number when "type" is 3.
 * "from_page" 401 and 403 mean the screen was opened from the home card, which gets result 1456.
 */
class AddEquipmentFragment : Fragment(), LifecycleObserver {

    companion object {
        /**
         * Value of the "type" argument that switches to transfer mode; any other value, or no
         * value, means adding a product.
         */
        const val TYPE_TRANSFER = 3

        /**
         * Each code serves as both the permission request code and the activity request code of
         * its source. This lets onRequestPermissionsResult and onActivityResult route the same
         * source to the same step.
         */
        const val ADD_EQUIPMENT_ON_IMAGE_FROM_GALLERY_PICKED = 3001
        const val ADD_EQUIPMENT_ON_IMAGE_FROM_CAMERA_PICKED = 3002
        const val ADD_EQUIPMENT_ON_BARCODE_SCANNED = 3003

        /**
         * Passed to setResult just before the activity finishes, when "from_page" names the home
         * card.
         */
        const val RESULT_CODE_PRODUCT_ADDED = 1456
    }

    /**
     * Assigned in onCreateView; every view access below assumes that has already run.
     */
    private lateinit var binding: FragmentAddEquipmentBinding

    /**
     * Scoped to the activity, so the proof of purchase survives the serial number help screen.
     * Reading it before the fragment is attached throws.
     */
    private val equipmentViewModel by lazy {
        activity?.let { ViewModelProvider(it, ViewModelFactory(it)).get(EquipmentViewModel::class.java) }
            ?: throw IllegalStateException("Activity is not attached")
    }

    /**
     * Read from the arguments on each access. Null arguments, or a missing "type" (for which
     * getInt gives 0), mean the add flow.
     */
    private val isTransfer: Boolean
        get() = arguments?.getInt("type") == TYPE_TRANSFER

    /** The last bar code check's answer, kept for the view built again back from the help. */
    private var isSerialNumberRequired = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddEquipmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the submit action never appears.
        setHasOptionsMenu(true)
        hideKeyboard()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_step_creation, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_submit -> {
                hideKeyboard()
                // Both paths return early and leave an error on a field when validation fails, so
                // a failed submit keeps the screen open.
                if (isTransfer) transferProduct() else checkAndAddEquipment()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including the return from the serial number help screen.
        // This is why the serial answer and the proof are kept outside the view.
        initUI()
    }

    override fun onStart() {
        super.onStart()
        // The toolbar belongs to ProfileActivity and other screens restyle it, so the title and
        // icon are set again on every start.
        initToolBar()
    }

    override fun onDestroyView() {
        // The progress overlay lives in the activity, so it is hidden in case a request is still
        // running when the view goes away.
        progressVisibility(false)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scanner, gallery or camera leaves everything as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ADD_EQUIPMENT_ON_BARCODE_SCANNED -> {
                    data?.getStringExtra(ScannerActivity.EXTRA_BARCODE_RAW_VALUE)?.let {
                        binding.barcodeEditText.setText(it)
                        // A scanned code is checked at once, so the serial number field appears
                        // before submit. The empty callback discards the answer, because
                        // checkSerialNumberRequired has already updated the view.
                        checkSerialNumberRequired(it) {}
                    }
                }
                ADD_EQUIPMENT_ON_IMAGE_FROM_GALLERY_PICKED -> {
                    // Replaces any earlier proof, including the uri of a camera temp file; a
                    // result without data keeps the old proof.
                    data?.data?.let { equipmentViewModel.proofOfPurchase = ProofOfPurchase(it) }
                    showProofOfPurchase()
                }
                // The camera wrote into the temp file created by createTempFile.
                ADD_EQUIPMENT_ON_IMAGE_FROM_CAMERA_PICKED -> showProofOfPurchase()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is read. A denial, or the empty array that a cancelled request
        // gives, does nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                ADD_EQUIPMENT_ON_IMAGE_FROM_GALLERY_PICKED -> openGallery()
                ADD_EQUIPMENT_ON_IMAGE_FROM_CAMERA_PICKED -> openCamera()
                ADD_EQUIPMENT_ON_BARCODE_SCANNED -> openScanner()
                else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Does nothing when the host is not ProfileActivity. The delayed transition animates the
     * change from the previous screen's toolbar.
     */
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
            // A null or empty "title" falls back to label_add_equipment.
            if (title.isNullOrEmpty()) toolbar.setTitle(R.string.label_add_equipment) else toolbar.title = title
            toolbar.setTitleTextColor(toolbar.getCompatColor(R.color.dark))
            toolbar.navigationIcon = toolbar.getCompatDrawable(R.drawable.ic_arrow_back)
        }
    }

    private fun initUI() {
        // A transfer only needs the serial number of the product taken over.
        binding.barcodeLabelTextView.setVisible(!isTransfer)
        binding.barcodeEditText.setVisible(!isTransfer)
        binding.scannerExtendedFloatingActionButton.setVisible(!isTransfer)
        binding.dateOfPurchaseLabelTextView.setVisible(!isTransfer)
        binding.dateOfPurchaseEditText.setVisible(!isTransfer)
        binding.buJoinPurchase.setVisible(!isTransfer)
        // Otherwise the serial number is asked for once the bar code shows it is required.
        serialNumberVisibility(isTransfer || isSerialNumberRequired)
        // Brings back the preview of a proof picked before the view was rebuilt.
        showProofOfPurchase()

        binding.scannerExtendedFloatingActionButton.setOnClickListener {
            // The scanner opens directly when permission is already granted. Otherwise it opens
            // from onRequestPermissionsResult under ADD_EQUIPMENT_ON_BARCODE_SCANNED.
            requestCameraPermission(
                R.string.permission_camera_access_dialog_description_scanner,
                ADD_EQUIPMENT_ON_BARCODE_SCANNED
            ) { openScanner() }
        }

        binding.serialNumberImageView.setOnClickListener {
            // This fragment stays on the back stack. On return its view is rebuilt by initUI from
            // the remembered serial answer and proof.
            findNavController().navigate(AddEquipmentFragmentDirections.actionAddEquipmentFragmentToSerialNumberFragment())
        }

        // The join button and the preview's edit button open the same picker, whose content
        // depends on whether a proof exists.
        binding.buJoinPurchase.setOnClickListener { openProofOfPurchasePicker() }
        binding.addEquipmentEditButton.setOnClickListener { openProofOfPurchasePicker() }
    }

    /**
     * Label, field, help icon and help text always change visibility together.
     */
    private fun serialNumberVisibility(isVisible: Boolean) {
        binding.serialNumberLabelTextView.setVisible(isVisible)
        binding.serialNumberEditText.setVisible(isVisible)
        binding.serialNumberImageView.setVisible(isVisible)
        binding.forBabyCookInformationTextView.setVisible(isVisible)
    }

    /**
     * In the add flow exactly one of the preview and the join button is shown; in transfer mode
     * both stay hidden. Example: no proof in the add flow gives preview hidden and join button
     * shown.
     */
    private fun showProofOfPurchase() {
        val uri = equipmentViewModel.proofOfPurchase?.uri
        binding.addEquipmentPreviewRootView.setVisible(!isTransfer && uri != null)
        binding.buJoinPurchase.setVisible(!isTransfer && uri == null)
        uri?.let { binding.resultImageView.loadImageCorner(it.toString(), 10) }
    }

    private fun openProofOfPurchasePicker() {
        // Decides both whether the picker offers removal and which title it uses: edit when a
        // proof exists, add picture otherwise.
        val hasProof = equipmentViewModel.proofOfPurchase?.uri != null
        requireActivity().makeImagePicker(
            hasProof,
            if (hasProof) R.string.action_edit else R.string.bs_title_add_picture
        ) { _, _, position, _ ->
            // ListView positions count the header: 1 = gallery, 2 = camera, 3 = remove.
            when (position) {
                1 -> requestGalleryPermission(
                    R.string.permission_gallery_access_dialog_description_purchase_proof,
                    ADD_EQUIPMENT_ON_IMAGE_FROM_GALLERY_PICKED
                ) { openGallery() }
                2 -> requestCameraPermission(
                    R.string.permission_camera_access_dialog_description_purchase_proof,
                    ADD_EQUIPMENT_ON_IMAGE_FROM_CAMERA_PICKED
                ) { openCamera() }
                3 -> {
                    // With the proof cleared, uploadProofOfPurchase later skips the upload and
                    // goes straight to onEquipmentSaved.
                    equipmentViewModel.proofOfPurchase = null
                    showProofOfPurchase()
                }
            }
        }.show()
    }

    private fun openScanner() {
        // The raw bar code comes back in EXTRA_BARCODE_RAW_VALUE and is handled in
        // onActivityResult.
        startActivityForResult(Intent(requireContext(), ScannerActivity::class.java), ADD_EQUIPMENT_ON_BARCODE_SCANNED)
    }

    private fun openGallery() {
        Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }.also {
            startActivityForResult(
                Intent.createChooser(it, getString(R.string.title_child)),
                ADD_EQUIPMENT_ON_IMAGE_FROM_GALLERY_PICKED
            )
        }
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity gives null when no app handles image capture, and then nothing happens.
        takePictureIntent.resolveActivity(requireActivity().packageManager)?.also {
            equipmentViewModel.createTempFile(requireContext())
            // The temp file's uri is read back from proofOfPurchase after createTempFile. When it
            // is null the camera is not started.
            equipmentViewModel.proofOfPurchase?.uri?.also { tempFileUri ->
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri)
                startActivityForResult(takePictureIntent, ADD_EQUIPMENT_ON_IMAGE_FROM_CAMERA_PICKED)
            }
        }
    }

    private fun hideError() {
        // Clears the errors of an earlier submit before validating again.
        binding.barcodeEditText.hideError()
        binding.dateOfPurchaseEditText.hideError()
        binding.serialNumberEditText.hideError()
    }

    /**
     * The serial number as typed, after the prefix the field shows before it.
     */
    private fun serialNumber(): String =
        binding.serialNumberEditText.prefix.orEmpty() + binding.serialNumberEditText.text.toString().trim()

    /**
     * The remembered answer and the field visibility are updated before onChecked runs, so the
     * caller sees the field in its new state. A failed request only shows a message and never
     * calls onChecked, which stops a submit.
     */
    private fun checkSerialNumberRequired(barCode: String, onChecked: (Boolean) -> Unit) {
        equipmentViewModel.checkSerialNumberRequired(
            barCode,
            { isLoading -> progressVisibility(isLoading) },
            { response ->
                isSerialNumberRequired = response.isSerialNumberRequired
                serialNumberVisibility(response.isSerialNumberRequired)
                onChecked(response.isSerialNumberRequired)
            },
            { error -> error.message?.let { showMessage(it) } }
        )
    }

    private fun checkAndAddEquipment() {
        // Order matters: bar code, then date, then the remote check. Each step stops at the first
        // failing field.
        hideError()
        val barCode = binding.barcodeEditText.text.toString().trim()
        if (barCode.isEmpty()) {
            binding.barcodeEditText.showError(R.string.field_required)
            return
        }
        // isValidPurchaseDate shows the format, empty or future error on the field itself.
        if (!binding.dateOfPurchaseEditText.isValidPurchaseDate()) return

        // The requirement is checked again on every submit, because the bar code may have been
        // typed rather than scanned. Example: required and blank shows field_required and sends
        // nothing; not required sends null even if the field has text.
        checkSerialNumberRequired(barCode) { isSerialNumberRequired ->
            if (isSerialNumberRequired && binding.serialNumberEditText.text.isNullOrBlank()) {
                binding.serialNumberEditText.showError(R.string.field_required)
            } else {
                addEquipment(barCode, if (isSerialNumberRequired) serialNumber() else null)
            }
        }
    }

    private fun addEquipment(barCode: String, serialNumber: String?) {
        // The date is sent as year-month-day. The created equipment is handed to
        // uploadProofOfPurchase, so the proof can be tied to its id.
        equipmentViewModel.addEquipment(
            barCode,
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(binding.dateOfPurchaseEditText.getDate()),
            serialNumber,
            { isLoading -> progressVisibility(isLoading) },
            { equipment -> uploadProofOfPurchase(equipment) },
            { error -> error.message?.let { showMessage(it) } }
        )
    }

    private fun transferProduct() {
        hideError()
        // A transfer needs only the serial number. It has no proof upload, so success goes
        // straight to onEquipmentSaved.
        if (binding.serialNumberEditText.text.isNullOrBlank()) {
            binding.serialNumberEditText.showError(R.string.field_required)
            return
        }
        equipmentViewModel.transferProduct(
            serialNumber(),
            { isLoading -> progressVisibility(isLoading) },
            { onEquipmentSaved() },
            { error -> error.message?.let { showMessage(it) } }
        )
    }

    /**
     * The proof of purchase is sent once the product exists, since it is attached to its id.
     */
    private fun uploadProofOfPurchase(equipment: Equipment) {
        val uri = equipmentViewModel.proofOfPurchase?.uri
        // No proof chosen: the product is already saved, so the screen closes without an upload.
        if (uri == null) {
            onEquipmentSaved()
            return
        }
        equipmentViewModel.updatePurchaseProf(
            requireContext(),
            uri,
            (equipment.equipmentID as RemoteID.RealID).id,
            { isLoading -> progressVisibility(isLoading) },
            {
                // The temp directory is cleared only after a successful upload, so a camera file
                // is kept until it has been sent.
                equipmentViewModel.clearTempDirectory(requireContext())
                onEquipmentSaved()
            },
            { error -> error.message?.let { showMessage(it) } }
        )
    }

    private fun onEquipmentSaved() {
        // Cleared first, so that the next add screen using the same activity-scoped view model
        // starts without a proof.
        equipmentViewModel.proofOfPurchase = null
        when (arguments?.getInt("from_page")) {
            // Opened from the home card: the home removes the card on this result.
            401, 403 -> activity?.apply {
                setResult(RESULT_CODE_PRODUCT_ADDED)
                finish()
            }
            // Back to the equipment list, which reloads the products.
            else -> if (!findNavController().popBackStack(R.id.navigation_equipment, false)) {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * The overlay belongs to ProfileActivity. Nothing happens under another host, or once the
     * fragment is detached and activity is null.
     */
    private fun progressVisibility(isVisible: Boolean) {
        (activity as? ProfileActivity)?.let {
            if (isVisible) it.binding.layoutProgressBar.progressLayout.show()
            else it.binding.layoutProgressBar.progressLayout.hide()
        }
    }
}
