package fr.elnobex.beaba.ui.component.module.barcode.common

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import fr.elnobex.beaba.ui.component.module.barcode.processor.BarcodeScanningProcessor

/**
 * Camera source of the barcode scanner, observing the scanner's lifecycle. No camera service can
 * be reached in this build, so no frame is captured: the source only holds the frame processor
 * for the screen and lets it go on release.
 */
class CameraSource(
    private val activity: Activity,
    private val graphicOverlay: GraphicOverlay
) : LifecycleObserver {

    var machineLearningFrameProcessor: BarcodeScanningProcessor? = null

    /**
     * Stops the processor, so no result is delivered afterwards. Safe to call more than once.
     */
    fun release() {
        machineLearningFrameProcessor?.stop()
        machineLearningFrameProcessor = null
        graphicOverlay.clear()
    }
}
