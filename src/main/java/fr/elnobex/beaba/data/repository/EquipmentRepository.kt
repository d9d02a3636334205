/*
 * Each method awaits a deferred API response, then either unwraps body().payload or throws the
 * error that parseException builds from the failed response. A successful response whose body or
 * payload is null also throws, as a plain Throwable with a fixed message, so callers get an
 * exception for both an HTTP failure and an empty payload. All logic sits in default methods; the
 * companion Provider supplies the only implementation, binding api and networkingManager from its
 * arguments.
 */
package fr.elnobex.beaba.data.repository

import android.content.Context
import android.net.Uri

import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.network.api.EquipmentApi
import fr.elnobex.beaba.data.network.postBody
import fr.elnobex.beaba.data.network.response.SerialNumberResponse
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.ui.extension.compress
import fr.elnobex.beaba.ui.extension.parseException

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Repository over the user's products (Babycook equipments); every call sends the access token
 * and returns the payload of the API response.
 */
interface EquipmentRepository {

    /**
     * Both are bound by the companion's creator; accessToken is read again on each call, so a
     * request uses whatever token is current at that moment.
     */
    val api: EquipmentApi
    val networkingManager: NetworkingManager

    /**
     * Unlike the other calls, the list sits one level deeper, in payload.result.
     */
    suspend fun getAllEquipmentsAsync(): List<Equipment> {
        val response = api.getAllEquipmentsAsync(networkingManager.accessToken).await()
        if (response.isSuccessful) {
            // A null at any step of body, payload or result gives this plain Throwable, not the
            // parsed API error.
            return response.body()?.payload?.result ?: throw Throwable("No equipment fetch")
        } else {
            throw response.parseException()
        }
    }

    suspend fun checkSerialNumberRequired(barCode: String): SerialNumberResponse {
        val response = api.checkSerialNumberRequiredAsync(networkingManager.accessToken, barCode).await()
        if (response.isSuccessful) {
            return response.body()?.payload ?: throw Throwable("checkSerialNumberRequired failed")
        } else {
            throw response.parseException()
        }
    }

    suspend fun addEquipmentAsync(equipmentMap: Map<String, Any>): Equipment {
        // postBody builds the request body from the map; keys and values are sent as the caller
        // gives them.
        val response = api.addEquipmentAsync(networkingManager.accessToken, postBody(equipmentMap)).await()
        if (response.isSuccessful) {
            return response.body()?.payload ?: throw Throwable("Add equipment failed")
        } else {
            throw response.parseException()
        }
    }

    suspend fun transferProductAsync(serialNumber: String): Equipment {
        val response = api.transferProductAsync(networkingManager.accessToken, serialNumber).await()
        if (response.isSuccessful) {
            return response.body()?.payload ?: throw Throwable("Transfer product failed")
        } else {
            throw response.parseException()
        }
    }

    /**
     * Copies the image behind uri into a compressed temp file, uploads it as the proof of purchase
     * of the equipment, then deletes the temp file.
     */
    suspend fun updatePurchaseProof(context: Context, uri: Uri, equipmentId: Int): Equipment {
        // The whole image is read into memory first; a null stream throws before any temp file is
        // created.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IllegalStateException("No data available for $uri")
        // The timestamp only makes the prefix readable; createTempFile already adds its own unique
        // part to the name.
        val tempFile = File.createTempFile("proof_of_purchase_${System.currentTimeMillis()}", ".jpg", context.cacheDir)
        tempFile.outputStream().use { it.write(bytes) }
        // The upload sends the compressed result, which may be a different file from tempFile.
        val image = tempFile.compress() ?: throw IllegalStateException("No file created")
        try {
            val response = api.uploadPurchaseProofAsync(networkingManager.accessToken, equipmentId,
                MultipartBody.Part.createFormData("purchase_proof", image.name, image.asRequestBody("image/*".toMediaTypeOrNull()))).await()
            if (response.isSuccessful) {
                return response.body()?.payload ?: throw Throwable("Response is not a Success")
            } else {
                throw response.parseException()
            }
        } finally {
            // Runs whether the upload succeeds, returns an error or throws, so the copied bytes
            // never stay in the cache.
            tempFile.delete()
        }
    }

    /**
     * Returns true once the API has deleted the product.
     */
    suspend fun deleteProduct(id: Int): Boolean {
        // The response body is ignored; any successful status returns true, and every failure
        // throws instead of returning false.
        val response = api.deleteProduct(networkingManager.accessToken, id).await()
        if (response.isSuccessful) {
            return true
        } else {
            throw response.parseException()
        }
    }

    // Expects args in the order: EquipmentApi, NetworkingManager
    companion object : Provider<EquipmentRepository>() {
        override fun creator(args: Array<out Any>): EquipmentRepository {
            // Exactly two arguments are required, in this order; wrong count or types throw
            // IllegalArgumentException.
            require(args.size == 2) { "args must contain EquipmentApi and NetworkingManager" }
            require(args[0] is EquipmentApi) { "args[0] must be a EquipmentApi" }
            require(args[1] is NetworkingManager) { "args[1] must be a NetworkingManager" }
            return object : EquipmentRepository {
                override val api: EquipmentApi = args[0] as EquipmentApi
                override val networkingManager: NetworkingManager = args[1] as NetworkingManager
            }
        }
    }
}
