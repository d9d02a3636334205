/*
 * Retrofit declarations for OAuth tokens: a password grant and a refresh grant, both sent as
 * multipart form parts to the same endpoint, and a Facebook login that sends a JSON body.
 */
package fr.elnobex.beaba.data.network.api

import com.google.gson.JsonObject

import fr.elnobex.beaba.data.model.OAuthToken
import fr.elnobex.beaba.data.network.response.BeabaResponse

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface AuthApi {

    /**
     * The leading slash makes Retrofit resolve the path from the host root and ignore any path on
     * the base URL. The caller supplies the grant type value as a part.
     */
    @Multipart
    @POST("/oauth/v2/token")
    fun getOauthTokenAsync(
        @Part("username") username: RequestBody,
        @Part("password") password: RequestBody,
        @Part(PART_GRANT_TYPE) grantType: RequestBody,
        @Part(PART_CLIENT_ID) clientId: RequestBody,
        @Part(PART_CLIENT_SECRET) clientSecret: RequestBody
    ): Deferred<Response<OAuthToken>>

    @Multipart
    @POST("/oauth/v2/token")
    fun refreshTokenAsync(
        @Part("refresh_token") refreshToken: RequestBody,
        @Part(PART_GRANT_TYPE) grantType: RequestBody,
        @Part(PART_CLIENT_ID) clientId: RequestBody,
        @Part(PART_CLIENT_SECRET) clientSecret: RequestBody
    ): Deferred<Response<OAuthToken>>

    @POST("/api/v2/facebook")
    fun facebookLogin(@Body body: JsonObject): Deferred<Response<BeabaResponse<OAuthToken>>>

    /**
     * Part names shared by both token calls, kept as compile-time constants so that annotations
     * can use them.
     */
    companion object {
        private const val PART_GRANT_TYPE = "grant_type"
        private const val PART_CLIENT_SECRET = "client_secret"
        private const val PART_CLIENT_ID = "client_id"
    }
}
