package fr.elnobex.beaba.ui.component.module.barcode.common

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Container of the scanner's camera preview. It keeps the started source so release() can free
 * it; no preview surface is drawn, since no camera can be reached in this build.
 */
class CameraSourcePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var cameraSource: CameraSource? = null

    fun start(cameraSource: CameraSource, overlay: GraphicOverlay) {
        // The overlay is drawn by the source; the preview only keeps the source to free it.
        this.cameraSource = cameraSource
    }

    fun release() {
        cameraSource?.release()
        cameraSource = null
    }
}
