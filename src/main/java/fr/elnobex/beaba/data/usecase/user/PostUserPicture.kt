/*
 * Turns a content uri string into an upload: its bytes are read, written to a cache temp file and
 * compressed, and the result is posted through the repository. Any failure while preparing the
 * file is logged and becomes null, which then surfaces as an IllegalStateException saying no file
 * was created.
 */
package fr.elnobex.beaba.data.usecase.user

import android.content.Context
import android.net.Uri
import android.util.Log

import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.UseCase
import fr.elnobex.beaba.ui.extension.compress

import java.io.File

import kotlinx.coroutines.Dispatchers

/**
 * Copies the image at uri into a compressed temp file, uploads it as the user's avatar, then
 * deletes it.
 */
class PostUserPicture(
    private val repository: UserRepository,
    private val context: Context,
    private val uri: String
) : UseCase<User>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): User {
        // The file is prepared in a job started on IO and awaited before the upload begins.
        val file = makeJobAsync(Dispatchers.IO) {
            try {
                val bytes = context.contentResolver.openInputStream(Uri.parse(uri)).use { imageStream ->
                    imageStream?.readBytes() ?: throw IllegalStateException("No data available for $uri")
                }
                val tempFile = File.createTempFile("user_${System.currentTimeMillis()}", ".jpg", context.cacheDir)
                tempFile.outputStream().use {
                    it.write(bytes)
                }
                tempFile.compress()
            } catch (e: Exception) {
                // Only logged under TAG; the original cause is not rethrown, so the caller sees
                // the later IllegalStateException.
                Log.e(TAG, "uploadUserPicture: ", e)
                null
            }
        }.await()

        return file?.let {
            val user = repository.postUserPicture(it)
            // The compressed file is removed only after the repository has returned the updated
            // user.
            it.delete()
            user
        } ?: throw IllegalStateException("No file created")
    }

    companion object {
        private const val TAG = "PostUserPicture"
    }
}
