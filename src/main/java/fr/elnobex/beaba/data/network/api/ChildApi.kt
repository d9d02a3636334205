/*
 * Retrofit declarations for managing children: creating, listing, updating and deleting them, and
 * setting or removing an avatar. Every call takes its Authorization header value from the caller.
 * Most calls return the resulting ChildWithItsAllergy in the BeabaResponse envelope, while listing
 * returns a paged ApiResult and deleting a child returns a bare JsonObject. Paths have no leading
 * slash, so Retrofit appends them to the base URL path.
 */
package fr.elnobex.beaba.data.network.api

import com.google.gson.JsonObject

import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.network.response.BeabaResponse

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface ChildApi {

    /**
     * The Part has no name in the annotation, so the MultipartBody.Part the caller builds must
     * carry its own form field name and file content.
     */
    @Multipart
    @POST("children/{childID}/avatar")
    fun postChildAvatarAsync(
        @Header("Authorization") accessToken: String,
        @Path("childID") childID: Int,
        @Part data: MultipartBody.Part
    ): Deferred<Response<BeabaResponse<ChildWithItsAllergy>>>

    /**
     * The whole child object is sent as the request body, and the created child comes back in the
     * response.
     */
    @POST("children")
    fun postNewChildAsync(
        @Header("Authorization") accessToken: String,
        @Body body: ChildWithItsAllergy?
    ): Deferred<Response<BeabaResponse<ChildWithItsAllergy>>>

    @GET("children")
    fun getAllChildrenAsync(@Header("Authorization") accessToken: String): Deferred<Response<BeabaResponse<ApiResult<List<ChildWithItsAllergy>>>>>

    /**
     * The allergy, diet and general updates each PUT a JsonObject built by the caller to their own
     * path and get the whole child back.
     */
    @PUT("children/{childID}/allergenics")
    fun putChildAllergiesAsync(
        @Header("Authorization") accessToken: String,
        @Path("childID") childID: Int,
        @Body body: JsonObject
    ): Deferred<Response<BeabaResponse<ChildWithItsAllergy>>>

    @PUT("children/{childID}/diets")
    fun putChildDietAsync(
        @Header("Authorization") accessToken: String,
        @Path("childID") childID: Int,
        @Body body: JsonObject
    ): Deferred<Response<BeabaResponse<ChildWithItsAllergy>>>

    @PUT("children/{childID}")
    fun putChildGlobalInformationAsync(
        @Header("Authorization") accessToken: String,
        @Path("childID") childID: Int,
        @Body body: JsonObject
    ): Deferred<Response<BeabaResponse<ChildWithItsAllergy>>>

    @DELETE("children/{childID}")
    fun deleteChildAsync(
        @Header("Authorization") accessToken: String,
        @Path("childID") childID: Int
    ): Deferred<Response<BeabaResponse<JsonObject>>>

    @DELETE("children/{childID}/avatar")
    fun deleteChildPictureAsync(
        @Header("Authorization") accessToken: String,
        @Path("childID") childID: Int
    ): Deferred<Response<BeabaResponse<ChildWithItsAllergy>>>
}
