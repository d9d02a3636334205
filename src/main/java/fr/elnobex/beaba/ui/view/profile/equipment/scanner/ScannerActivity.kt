/*
 * Scans a barcode with the camera and hands its raw value back to the activity that opened this
 * screen. onCreate inflates the layout and toolbar. Each onStart builds or reuses the camera
 * source, registers it as a lifecycle observer, attaches a barcode processor and starts the
 * preview. The first detection with a raw value is stored in the view model, stops the processor
 * and preview, sets a RESULT_OK result carrying the value and finishes. The source is released in
 * onDestroy, or dropped right away if starting fails.
 */
package fr.elnobex.beaba.ui.view.profile.equipment.scanner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode
import fr.elnobex.beaba.data.viewmodel.EquipmentViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.ActivityScannerBinding
import fr.elnobex.beaba.ui.component.module.barcode.common.CameraSource
import fr.elnobex.beaba.ui.component.module.barcode.processor.BarcodeScanningProcessor
import fr.elnobex.beaba.ui.view.BeabaActivity
import java.io.IOException

/**
 * L'activité associée à l'activité pour scanner des codes-barres.
 *
 */
class ScannerActivity : BeabaActivity(), LifecycleObserver {

   companion object {

      private const val TAG = "ScannerActivity"

      @JvmStatic
      fun newInstance() = ScannerActivity()

      const val RESULT_CODE_BARCODE_SCANNED = 1001
      /**
       * Intent extra key under which the scanned raw value is returned to the caller.
       */
      const val EXTRA_BARCODE_RAW_VALUE = "EXTRA_BARCODE_RAW_VALUE"
   }

   //region VIEWMODEL

   /**
    * Permet de conserver le [EquipmentViewModel] associé.
    */
   private val barcodeViewModel: EquipmentViewModel by lazy {
      // Built lazily with a factory bound to this activity; it is first touched only when a
      // barcode is read.
      ViewModelProvider(
         this,
         ViewModelFactory(this)
      ).get(EquipmentViewModel::class.java)
   }

   //endregion

   //region ATTRIBUTES

   /**
    * Eventuelle source de camera pour la présente capture de code-barres.
    *
    */
   private var cameraSource: CameraSource? = null

   /**
    * L'objet de binding.
    *
    */
   private lateinit var binding: ActivityScannerBinding

   //endregion

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Must run before onStart, because initCameraSource reads the preview and overlay from this
      // binding.
      binding = ActivityScannerBinding.inflate(layoutInflater)
      setContentView(binding.root)

      //Ajout d'une ToolBar
      setSupportActionBar(binding.scannerToolBar)
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      return when {
         // The toolbar's up arrow acts like the back button and closes the scanner without setting
         // a result.
         item.itemId == android.R.id.home -> {
            onBackPressed()
            true
         }
         else -> super.onOptionsItemSelected(item)
      }
   }

   override fun onStart() {
      super.onStart()
      initCameraSource()
   }

   /**
    * Permet d'initialiser les éléments sources de la camera pour la capture de code-barres.
    *
    */
   private fun initCameraSource() {
      // Reused across stop and start cycles; it is null again only after a failed start.
      if (cameraSource == null) cameraSource = CameraSource(this, binding.barCodeOverlay)

      lifecycle.addObserver(cameraSource!!)

      cameraSource?.let {
         // Empty batches, and a first barcode whose raw value is null, are ignored, so scanning
         // goes on until a readable code appears. Only the first code of a batch is used.
         it.machineLearningFrameProcessor =
            BarcodeScanningProcessor { barcodes: List<FirebaseVisionBarcode>, processor: BarcodeScanningProcessor ->
               barcodes.takeIf { it.isNotEmpty() }?.let { codeList ->
                  codeList[0].rawValue?.let { _ ->
                     barcodeViewModel.barcodeRawValue = codeList[0].rawValue
                     processor.stop()
                     binding.cameraSourcePreview.release()
                     // The caller reads the code from the returned Intent under
                     // EXTRA_BARCODE_RAW_VALUE when the result is RESULT_OK.
                     setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                           putExtra(EXTRA_BARCODE_RAW_VALUE, codeList[0].rawValue)
                        }
                     )
                     finish()
                  }
               }
            }
      }

      // If the preview cannot start, the source is released and cleared, so the next onStart
      // builds a new one.
      try {
         if (binding.cameraSourcePreview == null) Log.d(TAG, "resume: Preview is null")
         if (binding.barCodeOverlay == null) Log.d(TAG, "resume: graphOverlay is null")
         binding.cameraSourcePreview.start(cameraSource!!, binding.barCodeOverlay)
      } catch (e: IOException) {
         Log.e(TAG, "Unable to start camera source.", e)
         cameraSource?.release()
         cameraSource = null
      }
   }

   /**
    * Permet de libérer les ressources de la caméra.
    *
    */
   private fun releaseCameraSource() {
      cameraSource?.release()
   }

   override fun onDestroy() {
      super.onDestroy()
      // The null-safe call covers a source that was already cleared after a failed start.
      releaseCameraSource()
   }
}
