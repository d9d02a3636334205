package fr.elnobex.beaba

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start: does the host's part when the app is launched, under Robolectric (the host here). It resolves
 * the manifest's MAIN/LAUNCHER activity, takes it through its lifecycle, prints the texts its screen shows
 * and saves a PNG of the screen where Robolectric's native graphics run on this machine. Not a test: surefire
 * runs it only when named (README's start command).
 */
@RunWith(StartApp.Runner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        println("Started ${activityClass.name}; the screen shows:")
        texts(screen).forEach { println("  $it") }
        // println returns Unit, so this both reports and ends start() without saving a picture.
        if (!nativeGraphics) return println("No native graphics runtime for this machine: no picture saved")
        // Overridable with -Dstart.png. A relative path resolves against the working directory.
        val png = File(System.getProperty("start.png", "target/start.png"))
        // With the @Config qualifiers, 360x640dp at xhdpi (2x) gives a bitmap of about 720x1280
        // px.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${png.absolutePath}")
    }

    companion object {
        /**
         * Only the two arm64 spellings map to aarch64. Every other architecture looks for the
         * x86_64 library.
         */
        private val arch = if (System.getProperty("os.arch") in setOf("aarch64", "arm64")) "aarch64" else "x86_64"

        /** Robolectric's native graphics need its native runtime for this machine, which not every one has. */
        val nativeGraphics = StartApp::class.java.classLoader!!
            .getResource("native/linux/$arch/librobolectric-nativeruntime.so") != null

    }

    /** Asks Robolectric for its native graphics where this machine has them, before it configures the run. */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass.also {
        /**
         * The property must be set before the superclass constructor reads the run's
         * configuration, hence the side effect inside the argument.
         */
        if (nativeGraphics) System.setProperty("robolectric.graphicsMode", "NATIVE")
    })

    private fun texts(view: View): List<String> = when {
        // A hidden view is dropped together with its whole subtree.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // An empty field shows its hint in brackets, so a placeholder can be told apart from typed
        // text.
        view is EditText && view.text.isEmpty() -> listOfNotNull(view.hint?.toString()?.let { "[$it]" })
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }
}
