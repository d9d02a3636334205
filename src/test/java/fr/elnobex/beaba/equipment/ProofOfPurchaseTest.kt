/*
 * Drives the equipment screens against the backend that AppTestSupport starts, to check that a
 * purchase proof picked from the gallery, and later one taken with the camera, each reach the
 * stored product. setUp resets the app, grants camera and image permissions and registers an
 * activity that answers ACTION_IMAGE_CAPTURE, so the camera choice has something to resolve to.
 * The test registers a parent and fills the product form. It returns a FileProvider URI as the
 * gallery result and submits. It then reopens the product's guarantee option, writes a PNG into
 * the capture intent's output URI and answers the capture. Both proofs are checked only through
 * the backend's purchaseTicket.
 */
package fr.elnobex.beaba.equipment

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.equipment.EquipmentSteps.productOption
import fr.elnobex.beaba.equipment.EquipmentSteps.products
import fr.elnobex.beaba.equipment.EquipmentSteps.screen
import fr.elnobex.beaba.equipment.EquipmentSteps.submitDetails
import fr.elnobex.beaba.equipment.EquipmentSteps.view
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.app
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.ui.view.profile.equipment.AddEquipmentFragment
import fr.elnobex.beaba.ui.view.profile.equipment.EquipmentFragment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The proof of purchase (also in type 2, register a guarantee), from the gallery on registering and from the camera afterwards. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h4000dp")
class ProofOfPurchaseTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
        // Granted on the shadow application, so the app's permission checks pass without a runtime
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // the host's camera app
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        // Robolectric resolves intents only against activities the shadow package manager knows,
        // so the component is added first.
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        // CATEGORY_DEFAULT is needed for an implicit startActivity intent to match this filter.
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /**
     * Writes a 64x48 RGB PNG whose pixel (1,1) has the given colour, so the two proofs differ in
     * content. use closes the stream even when ImageIO throws.
     */
    private fun writeImage(out: java.io.OutputStream, rgb: Int) =
        out.use { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply { setRGB(1, 1, rgb) }, "png", it) }

    @Test
    fun theProofFromTheGalleryAndThenFromTheCameraIsSentForTheProduct() {
        // registerParent returns the new parent's e-mail, which openProducts uses to sign in and
        // reach the product list.
        val profile = EquipmentSteps.openProducts(HomeSteps.registerParent())
        profile.view<View>(R.id.bt_register).performClick()
        idle()
        // The details step comes before the product form. Its phone number must be valid, or the
        // form never opens.
        profile.submitDetails("0612345678")
        // Polled rather than asserted after one idle, because the form only replaces the details
        // screen once that step completes.
        AppTestSupport.waitFor("the product form") { profile.screen() is AddEquipmentFragment }
        profile.view<EditText>(R.id.barcode_edit_text).setText("3384348400002")
        "03032024".forEach { profile.view<EditText>(R.id.date_of_purchase_edit_text).append(it.toString()) }

        // the gallery hands back an image shared through the FileProvider
        profile.view<View>(R.id.bu_join_purchase).performClick()
        // Lets the picker sheet appear before one of its entries is chosen by label.
        idle()
        // Choosing the gallery makes the app start a chooser for result.
        // nextStartedActivityForResult pops it from the shadow's queue.
        EquipmentSteps.pick(profile.getString(R.string.bs_image_picker_gallery))
        val gallery = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.action)
        // The image is written into the cache directory so that the provider can share it.
        val picked = File(app.cacheDir, "ticket.png").also { writeImage(it.outputStream(), 0x336699) }
        // The authority is built as packageName plus ".provider". getUriForFile throws if no
        // provider with that authority covers the file.
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.provider", picked)
        // The result is delivered against the intent the app started, so its result handler gets
        // the URI as if the gallery had returned it.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        // The preview only shows once the picked image has been attached to the form.
        assertTrue(profile.view<View>(R.id.add_equipment_preview_rootView).isShown)

        shadowOf(profile).clickMenuItem(R.id.action_submit)
        // The new product is the second entry of the list, so a size of 2 means it has been
        // listed.
        AppTestSupport.waitFor("the list") { profile.screen() is EquipmentFragment && profile.products().size == 2 }
        // single() fails unless the backend holds exactly one product. The ticket is kept so its
        // replacement can be detected.
        val ticket = EquipmentSteps.productsOnBackend().single().purchaseTicket
        assertNotNull(ticket)

        // later, from the product's "register the guarantee" screen, a photo from the camera replaces it
        profile.productOption("Babycook Solo", profile.getString(R.string.label_equipment_register_the_guaranty))
        profile.view<View>(R.id.bu_join_purchase).performClick()
        idle()
        EquipmentSteps.pick(profile.getString(R.string.bs_image_picker_camera))
        // The camera entry must start a capture intent rather than a chooser.
        val capture = shadowOf(profile).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // getParcelableExtra(String) is deprecated from API 33. The suppression only silences that
        // warning.
        @Suppress("DEPRECATION")
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Uses a different colour from the gallery image, so the uploaded content changes.
        writeImage(app.contentResolver.openOutputStream(output)!!, 0x993366)
        // Null data, as a capture to EXTRA_OUTPUT returns.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null)
        AppTestSupport.waitFor("the list") { profile.screen() is EquipmentFragment }
        // Waits until the backend's ticket differs from the first one, showing that the second
        // upload replaced it.
        AppTestSupport.waitFor("the new proof") { EquipmentSteps.productsOnBackend().single().purchaseTicket != ticket }
        // A ticket that became null would also end the wait above; this assertion rules that out.
        assertNotEquals(null, EquipmentSteps.productsOnBackend().single().purchaseTicket)
    }
}
