/*
 * Keeps the signed-in user in step between a remote API and a local store. Most calls send a
 * request through the API with the access token from the networking manager and await the
 * response. On success they unwrap the payload, write the user to the DAO and return it. A
 * non-success response throws whatever parseException builds, and a success with no payload throws
 * a plain Throwable. Instances come from the companion provider, which checks the three
 * dependencies it is given.
 */
package fr.elnobex.beaba.data.repository

import com.google.gson.JsonObject
import fr.elnobex.beaba.data.database.dao.UserDao
import fr.elnobex.beaba.data.exception.ApiException
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.network.api.UserApi
import fr.elnobex.beaba.data.network.postBody
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.ui.extension.parseException
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

interface UserRepository {

    val dao: UserDao
    val api: UserApi
    val networkingManager: NetworkingManager

    /**
     * The fetched user is written to the local store before it is returned, so a later
     * getUserFromDatabaseAsync reads this copy.
     */
    suspend fun getUserFromApiAsync(): User {
        val result = api.getUserAsync(networkingManager.accessToken).await()
        if (result.isSuccessful) {
            result.body()?.payload?.let {
                dao.setUserAsync(it)
                // This return inside let leaves the whole function, so the elvis branch below runs
                // only when the body or its payload is null.
                return it
            } ?: throw Throwable("No user fetch")
        } else {
            throw result.parseException()
        }
    }

    /**
     * Reads only the local copy and throws instead of returning null when no user is stored.
     */
    suspend fun getUserFromDatabaseAsync(): User {
        return dao.getUserAsync() ?: throw Throwable("No user in database")
    }

    suspend fun registerUserAsync(registerMap: Map<String, Any>): User {
        // Registration sends no access token; the request body is built from the map by postBody.
        val result = api.registerUserAsync(postBody(registerMap)).await()
        if (result.isSuccessful) {
            result.body()?.payload?.let {
                dao.setUserAsync(it)
                return it
            } ?: throw Throwable("Register failed")
        } else {
            throw result.parseException()
        }
    }

    suspend fun updateUserAsync(updateMap: Map<String, Any>): User {
        // The server's updated user replaces the local record, so the store shows what the server
        // accepted, not the map that was sent.
        val result = api.updateUserAsync(networkingManager.accessToken, postBody(updateMap)).await()
        if (result.isSuccessful) {
            result.body()?.payload?.let {
                dao.setUserAsync(it)
                return it
            } ?: throw Throwable("User update failed")
        } else {
            throw result.parseException()
        }
    }

    suspend fun deletePictureAsync(): User {
        val result = api.deletePictureAsync(networkingManager.accessToken).await()
        if (result.isSuccessful) {
            result.body()?.payload?.let {
                dao.setUserAsync(it)
                return it
            } ?: throw Throwable("User update failed")
        } else {
            throw result.parseException()
        }
    }

    suspend fun resetPasswordAsync(map: Map<String, Any>): String {
        val result = api.resetPasswordAsync(postBody(map)).await()
        if (result.isSuccessful) {
            // The payload string is returned as received, and the local store is left alone.
            return result.body()?.payload ?: throw Throwable("resetPasswordAsync failed")
        } else {
            throw result.parseException()
        }
    }

    /**
     * The JSON payload is returned without caching, so the stored user record is not changed by a
     * password update.
     */
    suspend fun updateUserPasswordAsync(updateMap: Map<String, Any>): JsonObject {
        val result = api.updateUserPasswordAsync(networkingManager.accessToken, postBody(updateMap)).await()
        if (result.isSuccessful) {
            result.body()?.payload?.let {
                return it
            } ?: throw Throwable("User update failed")
        } else {
            throw result.parseException()
        }
    }

    suspend fun disableUser() {
        val result = api.disableUserAsync(networkingManager.accessToken).await()
        if (result.isSuccessful) {
            // The local user is removed only after the server accepts the disable; if the request
            // fails, the local data stays.
            dao.deleteUser()
        } else {
            throw result.parseException()
        }
    }

    suspend fun deleteUser() {
        // Clears only the local record; no request reaches the server.
        dao.deleteUser()
    }

    @Throws(ApiException::class, IOException::class)
    suspend fun postUserPicture(image: File): User {
        // The file goes under the form field user_avatar with its own name and a wildcard image
        // media type, and it is streamed from disk.
        val uploadResult = api.uploadUserPictureAsync(networkingManager.accessToken,
                MultipartBody.Part.createFormData("user_avatar", image.name, image.asRequestBody("image/*".toMediaTypeOrNull()))).await()
        if (uploadResult.isSuccessful) {
            val result = uploadResult.body()?.payload ?: throw Throwable("Response is not a Success")
            // Stored with insertUserAsync, where the other calls use setUserAsync.
            dao.insertUserAsync(result)
            return result
        } else {
            throw uploadResult.parseException()
        }
    }

    // Expects args in the order: UserDao, UserApi, NetworkingManager
    companion object : Provider<UserRepository>() {
        override fun creator(args: Array<out Any>): UserRepository {
            // Only exactly three arguments are accepted, and any other count throws
            // IllegalArgumentException. A wrong type in a slot fails its require with a message
            // naming that slot.
            if (args.isNotEmpty() && args.size == 3) {
                require(args[0] is UserDao) { "args[0] must be a UserDao" }
                require(args[1] is UserApi) { "args[1] must be a UserApi" }
                require(args[2] is NetworkingManager) { "args[2] must be a NetworkingManager" }
                // The anonymous object supplies only the three dependencies and takes every
                // behaviour from the interface's default methods.
                return object : UserRepository {
                    override val dao: UserDao = args[0] as UserDao
                    override val api: UserApi = args[1] as UserApi
                    override val networkingManager: NetworkingManager = args[2] as NetworkingManager
                }
            } else {
                throw IllegalArgumentException("args must contain UserApi, UserDao and NetworkingManager")
            }
        }
    }
}
