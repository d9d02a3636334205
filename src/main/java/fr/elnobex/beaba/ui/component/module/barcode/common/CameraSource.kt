package fr.elnobex.beaba.ui.component.module.barcode.common

import android.app.Activity
import android.graphics.ImageFormat
import android.hardware.Camera
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import fr.elnobex.beaba.ui.component.module.barcode.processor.BarcodeScanningProcessor
import java.io.IOException
import kotlin.math.abs

/**
 * Camera source of the barcode scanner, observing the scanner's lifecycle. It opens the device's
 * back camera, shows its preview on the holder it is started with and hands each preview frame
 * (NV21) to [machineLearningFrameProcessor] on its own processing thread. While a frame is being
 * processed only the latest new one waits; every frame's buffer goes back to the camera afterwards.
 */
@Suppress("DEPRECATION")
class CameraSource(
    private val activity: Activity,
    private val graphicOverlay: GraphicOverlay
) : LifecycleObserver {

    companion object {
        private const val TAG = "CameraSource"
        private const val REQUESTED_WIDTH = 1280
        private const val REQUESTED_HEIGHT = 720
        private const val BUFFER_COUNT = 3
    }

    var machineLearningFrameProcessor: BarcodeScanningProcessor? = null

    /** The open camera, from start to stop. */
    @Volatile
    var camera: Camera? = null
        private set

    /** The size of the preview frames, once started. */
    var previewSize: Camera.Size? = null
        private set

    /** How far the frames are turned clockwise from the screen's upright, in degrees. */
    var rotation: Int = 0
        private set

    private val lock = Object()
    private var pendingFrame: ByteArray? = null
    private var isProcessing = false
    private var processingThread: Thread? = null

    /**
     * Opens the camera and starts its preview on [surfaceHolder]; does nothing when already started.
     * Throws IOException when the device has no back camera or it can't be opened.
     */
    @Synchronized
    @Throws(IOException::class)
    fun start(surfaceHolder: SurfaceHolder): CameraSource {
        // Already started: no second camera is opened.
        if (camera != null) return this
        val camera = createCamera()
        // If the preview display can't be set, the camera is released before rethrowing, so it
        // isn't left open.
        try {
            camera.setPreviewDisplay(surfaceHolder)
        } catch (e: IOException) {
            camera.release()
            throw e
        }
        // Set before the thread starts, otherwise processFrames would find it false and return at
        // once.
        synchronized(lock) { isProcessing = true }
        // The thread gets this camera directly, so it keeps returning buffers to the camera it was
        // started for.
        processingThread = Thread({ processFrames(camera) }, "$TAG-processing").apply { start() }
        // Assigned before startPreview, so onFrame can return a displaced frame's buffer from the
        // first frame on.
        this.camera = camera
        camera.startPreview()
        return this
    }

    /** Stops the preview and closes the camera; the processor stays, so start can follow. */
    @Synchronized
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        // Wakes the waiting thread so it returns, and drops a waiting frame before the camera is
        // released.
        synchronized(lock) {
            isProcessing = false
            pendingFrame = null
            lock.notifyAll()
        }
        processingThread = null
        camera?.apply {
            stopPreview()
            setPreviewCallbackWithBuffer(null)
            release()
        }
        camera = null
    }

    /**
     * Stops the camera and the processor, so no result is delivered afterwards. Safe to call more
     * than once.
     */
    fun release() {
        stop()
        machineLearningFrameProcessor?.stop()
        machineLearningFrameProcessor = null
        graphicOverlay.clear()
    }

    @Throws(IOException::class)
    private fun createCamera(): Camera {
        val info = Camera.CameraInfo()
        // getCameraInfo fills info for each camera tried, and the search stops at the first back
        // camera, so info keeps that camera's orientation for the rotation below.
        val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
        } ?: throw IOException("No back camera")
        val camera = try {
            Camera.open(cameraId)
        } catch (e: RuntimeException) {
            throw IOException("The camera can't be opened", e)
        } ?: throw IOException("The camera can't be opened")

        val parameters = camera.parameters
        // Closest size by summed difference: 1280x720 scores 0 and 1920x1080 scores 1000. Without
        // a list the camera's default size stays.
        parameters.supportedPreviewSizes
            ?.minByOrNull { abs(it.width - REQUESTED_WIDTH) + abs(it.height - REQUESTED_HEIGHT) }
            ?.let { parameters.setPreviewSize(it.width, it.height) }
        parameters.previewFormat = ImageFormat.NV21
        if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
        camera.parameters = parameters

        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // +360 keeps the result positive. E.g. a sensor at 90 on an upright screen gives 90, and
        // with the screen at 270 it gives (90 - 270 + 360) % 360 = 180.
        rotation = (info.orientation - degrees + 360) % 360
        camera.setDisplayOrientation(rotation)

        // Read back from the camera, so previewSize is the size the camera reports after the
        // parameters were applied.
        val size = camera.parameters.previewSize
        previewSize = size
        camera.setPreviewCallbackWithBuffer { data, _ -> onFrame(data) }
        // NV21 has 12 bits per pixel, so 1280x720 needs 1280 * 720 * 12 / 8 = 1,382,400 bytes.
        val frameBytes = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8
        // Three buffers: one being filled, one waiting and one being processed.
        repeat(BUFFER_COUNT) { camera.addCallbackBuffer(ByteArray(frameBytes)) }
        return camera
    }

    private fun onFrame(data: ByteArray) {
        synchronized(lock) {
            // A frame still waiting gives way to the newer one; its buffer goes back to the camera.
            pendingFrame?.let { camera?.addCallbackBuffer(it) }
            pendingFrame = data
            lock.notifyAll()
        }
    }

    private fun processFrames(camera: Camera) {
        while (true) {
            val frame: ByteArray
            synchronized(lock) {
                // Loops so that a wake-up with no new frame and no stop goes back to waiting.
                while (isProcessing && pendingFrame == null) lock.wait()
                if (!isProcessing) return
                // Non-null here: the wait ends only on a stop, which returned above, or on a
                // waiting frame.
                frame = pendingFrame!!
                pendingFrame = null
            }
            try {
                previewSize?.let { machineLearningFrameProcessor?.process(frame, it.width, it.height, rotation, graphicOverlay) }
            } catch (e: RuntimeException) {
                Log.e(TAG, "Frame processing failed", e)
            } finally {
                // The buffer goes back only while running; after stop the camera may already be
                // released.
                synchronized(lock) { if (isProcessing) camera.addCallbackBuffer(frame) }
            }
        }
    }
}
