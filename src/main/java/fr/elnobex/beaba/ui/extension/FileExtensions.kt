/*
 * Shrinks an image file in place and keeps its EXIF orientation. It reads the orientation first,
 * then decodes only the bounds to pick a power-of-two sample size. It then decodes at that size
 * and overwrites the same file as JPEG. Finally it writes the orientation tag back, because
 * Bitmap.compress output carries no EXIF. Any exception is recorded to Crashlytics and yields
 * null.
 */
package fr.elnobex.beaba.ui.extension

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

fun File.compress(): File? {
    return try {
        val exif1 = ExifInterface(this.path)

        val orientation = exif1.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        val required = 400
        val REQUIRED_WIDTH = required
        val REQUIRED_HEIGHT = required
        var scale = 1

        val imageFileBitmapOption = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        imageFileBitmapOption.inJustDecodeBounds = true
        val fis = FileInputStream(this)
        BitmapFactory.decodeStream(fis, null, imageFileBitmapOption)
        fis.close()

        // Double the sample size while both halved dimensions stay at or above the target
        while (imageFileBitmapOption.outWidth / scale / 2 >= REQUIRED_WIDTH && imageFileBitmapOption.outHeight / scale / 2 >= REQUIRED_HEIGHT) {
            // Example: 3000x2000 passes at scale 1 and at scale 2, then fails at 375x250, so scale
            // ends at 4 and the decode gives 750x500.
            scale *= 2
        }

        val selectedBitmapOption = BitmapFactory.Options()
        selectedBitmapOption.inSampleSize = scale
        val fis1 = FileInputStream(this)
        val bitmap = BitmapFactory.decodeStream(fis1, null, selectedBitmapOption)
        fis1.close()
        this.createNewFile()
        // The output stream truncates the original, so the file now holds only the re-encoded
        // image.
        val fos = FileOutputStream(this)

        // Quality 100 means the sampling alone reduces the size.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        val exif2 = ExifInterface(this.path)
        // The orientation read before overwriting is restored, so the image still displays
        // upright.
        exif2.setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
        exif2.saveAttributes()

        this
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        null
    }
}
