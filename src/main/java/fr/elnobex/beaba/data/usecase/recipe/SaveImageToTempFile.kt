/*
 * Downloads the image at imageLink, decodes it to a bitmap and writes it as a JPEG into a new temp
 * file in storageDirectory. The file is returned on success. A null link, or an exception caught
 * while fetching or writing, yields null, and that exception is sent to Crashlytics.
 */
package fr.elnobex.beaba.data.usecase.recipe

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.google.firebase.crashlytics.FirebaseCrashlytics

import fr.elnobex.beaba.data.usecase.UseCase

import java.io.File
import java.io.FileOutputStream
import java.net.URL

import kotlinx.coroutines.Dispatchers

class SaveImageToTempFile(
        private val imageLink: String?,
        private val storageDirectory: File
) : UseCase<File?>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): File? {
        var file: File? = null
        if (imageLink != null) {
            val url = URL(imageLink)
            try {
                val bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream())
                // The prefix and suffix give a unique recipe*.jpg name inside storageDirectory.
                val tempFile = File.createTempFile("recipe", ".jpg", storageDirectory)
                val out = FileOutputStream(tempFile)
                // Re-encodes at quality 100, the highest JPEG setting, whatever format the source
                // had.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()
                // Only hand out the file once it has been fully written
                file = tempFile
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        return file
    }
}
