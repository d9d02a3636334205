/*
 * Taps the share button on a recipe's detail screen for a signed-in parent and checks the chooser
 * intent it starts. The inner ACTION_SEND intent must carry the recipe name as subject, a text
 * with the ingredients and steps, and an image Uri under the app's FileProvider authority. The
 * file behind that Uri is then looked up in filesDir by the Uri's last path segment.
 */
package fr.elnobex.beaba.recipe

import android.content.Intent
import android.net.Uri
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.children.ChildrenTestSupport
import fr.elnobex.beaba.home.HomeSteps
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Share a recipe, its image saved by SaveImageToTempFile, its text from getShareContent, through the FileProvider. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB-w2400dp-h4000dp")
class ShareRecipeTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun theRecipeIsSentWithItsImageAndText() {
        ChildrenTestSupport.signInNewParent()
        val detail = RecipeSteps.openFromToday(HomeSteps.startHome().get(), "Carrot purée").get()
        detail.binding.mbShare.performClick()
        val started = mutableListOf<Intent>()
        // nextStartedActivity removes each intent it returns, so every one is collected into
        // started while waiting. The wait ends once any of them is a chooser.
        AppTestSupport.waitFor("the share") { shadowOf(detail).nextStartedActivity?.let { started += it }; started.any { it.action == Intent.ACTION_CHOOSER } }
        // single fails if more than one chooser was started.
        val chooser = started.single { it.action == Intent.ACTION_CHOOSER }
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/*", "Carrot purée"), listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_SUBJECT)))
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text starts with the name on its own line. Its ingredient line reads 300g, not the
        // 300.0g of the local shopping list.
        assertTrue(text, text.startsWith("Carrot purée\n") && text.contains("- 300g Carrot") && text.contains("Blend until smooth."))

        val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("fr.elnobex.beaba.provider", image.authority)
        // This lookup holds only if the provider serves that last segment from the root of
        // filesDir.
        val file = File(detail.filesDir, image.lastPathSegment!!)
        assertTrue(file.name.startsWith("recipe") && file.length() > 0)
    }
}
