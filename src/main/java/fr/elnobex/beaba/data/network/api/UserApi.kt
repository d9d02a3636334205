/*
 * Declares the Retrofit endpoints for the user account: registration, profile read and update,
 * password reset and change, disabling, and avatar upload and removal. registerUserAsync and
 * resetPasswordAsync send no Authorization header, and every other call takes the token exactly as
 * given. Paths without a leading slash resolve under the base URL's path, while the
 * password-update path replaces it.
 */
package fr.elnobex.beaba.data.network.api

import com.google.gson.JsonObject
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.network.response.BeabaResponse
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

interface UserApi {
    /**
     * Adds a fixed JSON Content-Type header to the request alongside the body.
     */
    @POST("users")
    @Headers("Content-Type:application/json")
    fun registerUserAsync(@Body body: JsonObject): Deferred<Response<BeabaResponse<User>>>

    @GET("users")
    fun getUserAsync(@Header("Authorization") accessToken: String): Deferred<Response<BeabaResponse<User>>>

    @PUT("users")
    fun updateUserAsync(@Header("Authorization") accessToken: String,
                   @Body body: JsonObject): Deferred<Response<BeabaResponse<User>>>

    @POST("password")
    fun resetPasswordAsync(@Body body: JsonObject): Deferred<Response<BeabaResponse<String>>>

    @DELETE("users/disable")
    fun disableUserAsync(@Header("Authorization") accessToken: String): Deferred<Response<BeabaResponse<JsonObject>>>

    @Multipart
    @POST("users/avatar")
    fun uploadUserPictureAsync(@Header("Authorization") accessToken: String,
                        @Part data: MultipartBody.Part): Deferred<Response<BeabaResponse<User>>>

    @DELETE("users/avatar")
    fun deletePictureAsync(@Header("Authorization") accessToken: String): Deferred<Response<BeabaResponse<User>>>

    @PUT(value="/api/v2/users/password-update")
    fun updateUserPasswordAsync(@Header("Authorization") accessToken: String,
                        @Body body: JsonObject): Deferred<Response<BeabaResponse<JsonObject>>>

}
