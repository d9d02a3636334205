/*
 * Uploads a child's picture from a content Uri. The image bytes are copied into a temp file in the
 * cache, the file is compressed, posted for childID, then deleted. Any exception while reading,
 * writing or compressing is logged and becomes null, which ends in IllegalStateException("No file
 * created").
 */
package fr.elnobex.beaba.data.usecase.child

import android.content.Context
import android.net.Uri
import android.util.Log

import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase
import fr.elnobex.beaba.ui.extension.compress

import kotlinx.coroutines.Dispatchers

class PostChildAvatar(
    private val childRepository: ChildRepository,
    private val childID: Int,
    private val context: Context,
    private val uri:Uri
):UseCase<Unit>(Dispatchers.IO, Dispatchers.Main){

    override suspend fun executeOnBackground() {
        val file= makeJobAsync(Dispatchers.IO) {
            try {
                val bytes = context.contentResolver.openInputStream(uri).use { imageStream ->
                    if (imageStream == null) {
                        // A null stream from the resolver is reported this way, then caught below
                        // and logged like any other failure.
                        throw IllegalStateException("No data available for $uri")
                    } else {
                        // readBytes() reads the stream to its end, so the whole image is copied.
                        imageStream.readBytes()
                    }
                }
                // The timestamped prefix puts the time in the file name, and the file is created
                // in the app cache directory.
                val tempFile =  createTempFile("child_${System.currentTimeMillis()}",".jpg",context.cacheDir)
                tempFile.outputStream().use {
                    it.write(bytes)
                }
                // The value returned by compress() is the file that gets posted and deleted.
                tempFile.compress()
            }catch (e: Exception) {
                Log.e(TAG, "updateImageOfChild: ", e)
                null
            }
        }.await()

        file?.let{
            childRepository.postChildAvatar(childID,it)
            // This runs only after postChildAvatar returns, so the file exists for the whole
            // upload.
            it.delete()
        } ?: throw IllegalStateException("No file created")

    }

    companion object {
        private const val TAG = "PostChildAvatar"
    }
}
