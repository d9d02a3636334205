/*
 * Retrofit declarations for products a user owns: listing, adding, fetching, transferring and
 * deleting them, checking whether a bar code needs a serial number, and uploading a proof of
 * purchase. Each call takes its Authorization header value from the caller. Paths have no leading
 * slash, so Retrofit appends them to the base URL path.
 */
package fr.elnobex.beaba.data.network.api

import com.google.gson.JsonObject

import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.network.response.BeabaResponse
import fr.elnobex.beaba.data.network.response.SerialNumberResponse

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface EquipmentApi {

    /**
     * The file part must already carry its form field name, and the response holds the updated
     * product.
     */
    @Multipart
    @POST("products/{productId}/purchase")
    fun uploadPurchaseProofAsync(
        @Header("Authorization") accessToken: String,
        @Path("productId") productId: Int,
        @Part data: MultipartBody.Part
    ): Deferred<Response<BeabaResponse<Equipment>>>

    @GET("products")
    fun getAllEquipmentsAsync(@Header("Authorization") accessToken: String): Deferred<Response<BeabaResponse<ApiResult<List<Equipment>>>>>

    @POST("products")
    fun addEquipmentAsync(
        @Header("Authorization") accessToken: String,
        @Body body: JsonObject
    ): Deferred<Response<BeabaResponse<Equipment>>>

    /**
     * Unlike the other calls here, the body is parsed as an ApiResult directly instead of inside a
     * BeabaResponse.
     */
    @GET("products/{equipmentID}")
    fun getEquipment(
        @Header("Authorization") accessToken: String,
        @Path("equipmentID") equipmentID: Int
    ): Deferred<Response<ApiResult<Equipment>>>

    /**
     * Retrofit URL-encodes the bar code before it places it in the path.
     */
    @GET("products/isSerialNumberRequired/{barCode}")
    fun checkSerialNumberRequiredAsync(
        @Header("Authorization") accessToken: String,
        @Path("barCode") barCode: String
    ): Deferred<Response<BeabaResponse<SerialNumberResponse>>>

    /**
     * Returns the product that matches the serial number in the path.
     */
    @GET("products/transfer/{serialNumber}")
    fun transferProductAsync(
        @Header("Authorization") accessToken: String,
        @Path("serialNumber") serialNumber: String
    ): Deferred<Response<BeabaResponse<Equipment>>>

    /**
     * Deleting returns a plain JsonObject body instead of a product.
     */
    @DELETE("products/{productId}")
    fun deleteProduct(
        @Header("Authorization") accessToken: String,
        @Path("productId") productId: Int
    ): Deferred<Response<BeabaResponse<JsonObject>>>
}
