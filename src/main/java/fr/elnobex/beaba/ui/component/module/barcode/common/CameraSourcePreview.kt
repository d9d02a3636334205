/*
 * Hosts a full-size SurfaceView and starts a CameraSource on its holder only once two things are
 * true: start() has been called and the surface exists. Whichever comes second, start() or
 * surfaceCreated, runs startIfReady, so the caller need not wait for the surface. After a start it
 * passes the preview size and rotation to the overlay.
 */
package fr.elnobex.beaba.ui.component.module.barcode.common

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import java.io.IOException

/**
 * Container of the scanner's camera preview: a surface under the overlay. The camera source starts
 * once it was asked to and the surface exists.
 */
class CameraSourcePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private const val TAG = "CameraSourcePreview"
    }

    private val surfaceView = SurfaceView(context)

    private var startRequested = false
    private var surfaceAvailable = false
    private var overlay: GraphicOverlay? = null

    /** The source started on this preview, until release. */
    var cameraSource: CameraSource? = null
        private set

    init {
        surfaceView.holder.addCallback(SurfaceCallback())
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource, overlay: GraphicOverlay) {
        this.cameraSource = cameraSource
        this.overlay = overlay
        startRequested = true
        startIfReady()
    }

    /**
     * After this, startIfReady does nothing until start is called again with a source.
     */
    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    @Throws(IOException::class)
    private fun startIfReady() {
        // The request is cleared only after start returns; if start throws, it stays set and the
        // next surfaceCreated tries again.
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)?.let { source ->
                source.previewSize?.let { overlay?.setCameraInfo(it.width, it.height, source.rotation) }
            }
            startRequested = false
        }
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceAvailable = true
            try {
                startIfReady()
            } catch (e: IOException) {
                Log.e(TAG, "Could not start camera source.", e)
            }
        }

        /**
         * Only the flag changes here; the camera is stopped by release or by the source's own
         * ON_STOP handler.
         */
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            surfaceAvailable = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    }
}
