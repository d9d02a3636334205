package fr.elnobex.beaba.ui.component.module.barcode.processor

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode

/**
 * Hands the barcodes found in a frame to the callback, together with this processor so the callback
 * can stop it. After stop() nothing more is delivered.
 */
class BarcodeScanningProcessor(
    private val onBarcodesDetected: (List<FirebaseVisionBarcode>, BarcodeScanningProcessor) -> Unit
) {

    @Volatile
    private var isStopped = false

    fun process(barcodes: List<FirebaseVisionBarcode>) {
        if (!isStopped) {
            onBarcodesDetected(barcodes, this)
        }
    }

    fun stop() {
        isStopped = true
    }
}
