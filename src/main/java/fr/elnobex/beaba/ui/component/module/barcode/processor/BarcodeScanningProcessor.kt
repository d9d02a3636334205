package fr.elnobex.beaba.ui.component.module.barcode.processor

import android.os.Handler
import android.os.Looper
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import fr.elnobex.beaba.ui.component.module.barcode.common.GraphicOverlay

/**
 * Looks for a barcode in each camera frame (ZXing) and hands what it found, on the main thread, to
 * the callback, together with this processor so the callback can stop it. A frame with no barcode
 * gives an empty list. After stop() nothing more is delivered.
 */
class BarcodeScanningProcessor(
    private val onBarcodesDetected: (List<FirebaseVisionBarcode>, BarcodeScanningProcessor) -> Unit
) {

    @Volatile
    private var isStopped = false

    private val reader = MultiFormatReader().apply {
        // TRY_HARDER spends more time on each frame to find harder barcodes.
        setHints(mapOf(DecodeHintType.TRY_HARDER to true))
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Detects in an NV21 frame of [width] x [height], turned [rotation] degrees from upright. Runs on
     * the camera source's processing thread.
     */
    fun process(frame: ByteArray, width: Int, height: Int, rotation: Int, graphicOverlay: GraphicOverlay) {
        // After stop, frames still arriving are skipped.
        if (isStopped) return
        // Only the luminance plane is read; a frame lying on its side is turned upright first.
        val upright = rotation % 180 != 0
        val luminance = if (upright) rotate(frame, width, height) else frame
        // The quarter turn swaps the sides: 1280x720 becomes 720 wide and 1280 high.
        val frameWidth = if (upright) height else width
        val frameHeight = if (upright) width else height
        // Only the first width * height bytes are read; the NV21 colour data after them is
        // ignored.
        val source = PlanarYUVLuminanceSource(luminance, frameWidth, frameHeight, 0, 0, frameWidth, frameHeight, false)
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } finally {
            // Reset after every attempt, found or not, so no state carries over to the next frame.
            reader.reset()
        }
        val barcodes = listOfNotNull(result?.let { FirebaseVisionBarcode(it.text) })
        // Points change only when a barcode is found; otherwise the last ones stay drawn.
        result?.resultPoints?.let { points ->
            graphicOverlay.setPoints(points.filterNotNull().flatMap { listOf(it.x, it.y) }.toFloatArray())
        }
        // Checked again on the main thread, because stop can come between posting and running.
        mainHandler.post {
            if (!isStopped) {
                onBarcodesDetected(barcodes, this)
            }
        }
    }

    fun stop() {
        isStopped = true
    }

    /** The luminance plane turned a quarter clockwise. */
    private fun rotate(frame: ByteArray, width: Int, height: Int): ByteArray {
        val rotated = ByteArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Pixel (x, y) lands in row x, column height - 1 - y: the top-left pixel ends the
                // first row.
                rotated[x * height + (height - 1 - y)] = frame[y * width + x]
            }
        }
        return rotated
    }
}
