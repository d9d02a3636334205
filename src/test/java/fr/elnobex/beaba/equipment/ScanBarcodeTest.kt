/*
 * Checks the barcode scanner from the product form's scan button to the filled barcode field,
 * using Robolectric's camera shadow. The test catches the ScannerActivity intent and builds that
 * activity itself. It then fires the preview surface's surfaceCreated callbacks so that
 * CameraSourcePreview opens the shadow camera. Frames built by frame are pushed through the
 * preview callback. A blank one must leave the scanner running, and one carrying a Code 128
 * barcode must finish it with RESULT_OK and release the camera. The scanner's result intent is
 * then handed back to the profile, whose barcode field must hold the scanned value.
 */
package fr.elnobex.beaba.equipment

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.equipment.EquipmentSteps.openProductForm
import fr.elnobex.beaba.equipment.EquipmentSteps.view
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.app
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.ui.component.module.barcode.common.CameraSourcePreview
import fr.elnobex.beaba.ui.view.profile.equipment.scanner.ScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera

/** The product form's scan button, the scanner on the host's camera, and the value back in the form. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h4000dp")
class ScanBarcodeTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
        // Granted first, as the scanner needs the camera permission to open the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // the host's back camera
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    }

    /** A preview frame (NV21) of the camera: white, with [code] printed in the middle as a Code 128 barcode. */
    private fun frame(camera: Camera, code: String?): ByteArray {
        // Uses the preview size the app's camera source configured, so the frame buffer matches
        // what its detector expects.
        val size = camera.parameters.previewSize
        // NV21 is a full-size luma plane followed by a half-size chroma plane. For 640x480 that is
        // 460800 bytes: 307200 set to -1 (0xFF, white) and the rest -128 (neutral colour).
        val frame = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
        code?.let { Code128Writer().encode(it, BarcodeFormat.CODE_128, size.width * 3 / 4, size.height / 3) }?.let { bits ->
            val left = (size.width - bits.width) / 2
            val top = (size.height - bits.height) / 2
            // Only luma bytes are written; each dark module becomes 0 (black) at row top+y and
            // column left+x.
            for (y in 0 until bits.height) for (x in 0 until bits.width) if (bits[x, y]) frame[(top + y) * size.width + left + x] = 0
        }
        return frame
    }

    @Test
    fun theScannedBarcodeComesBackIntoTheForm() {
        val profile = EquipmentSteps.openProducts(HomeSteps.registerParent())
        profile.openProductForm(1)
        profile.view<View>(R.id.scanner_extended_floating_action_button).performClick()
        // The scan button must start ScannerActivity for result.
        val started = shadowOf(profile).nextStartedActivityForResult
        assertEquals(ScannerActivity::class.java.name, started.intent.component?.className)

        // Built by hand, because Robolectric does not launch the started activity.
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java, started.intent).setup().get()
        val preview = scanner.findViewById<CameraSourcePreview>(R.id.camera_source_preview)
        // the host gives the preview its surface: the camera opens
        val surface = HomeSteps.find(preview) { it is SurfaceView } as SurfaceView
        // The shadow holder never creates a surface by itself, so every registered callback is
        // told it exists.
        shadowOf(surface).fakeSurfaceHolder.let { holder -> holder.callbacks.toList().forEach { it.surfaceCreated(holder) } }
        // The camera source opens its camera from that callback; the non-null assertions fail here
        // if it did not.
        val camera = preview.cameraSource!!.camera!!
        assertTrue(shadowOf(camera).isPreviewing)

        // a frame with no barcode gives nothing: the scanner goes on
        val buffers = shadowOf(camera).addedCallbackBuffers.size
        shadowOf(camera).invokePreviewCallback(frame(camera, null))
        AppTestSupport.waitFor("the frame to be processed") { shadowOf(camera).addedCallbackBuffers.size > buffers }
        idle()
        // The frame without a barcode must not end the scan.
        assertFalse(scanner.isFinishing)

        shadowOf(camera).invokePreviewCallback(frame(camera, "3384348400001"))
        // A detected barcode finishes the scanner, possibly off the main thread, so this is
        // awaited.
        AppTestSupport.waitFor("the scanner's result") { scanner.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        // Finishing the scan must also release the camera.
        assertTrue(shadowOf(camera).isReleased)

        // The scanner's own result intent is passed back against the intent the profile started.
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        idle()
        assertEquals("3384348400001", profile.view<EditText>(R.id.barcode_edit_text).text.toString())
        // the Neo needs its serial number (GET products/isSerialNumberRequired)
        AppTestSupport.waitFor("the serial number field") { profile.view<View>(R.id.serial_number_edit_text).isShown }
    }
}
