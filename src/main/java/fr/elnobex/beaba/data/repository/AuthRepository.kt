package fr.elnobex.beaba.data.repository

import com.google.gson.JsonObject

import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.OAuthToken
import fr.elnobex.beaba.data.network.api.AuthApi
import fr.elnobex.beaba.data.network.response.BeabaResponse
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.data.utility.toRequestBody
import fr.elnobex.beaba.ui.extension.parseException

/**
 * Repository whose methods are default implementations over authApi and networkingManager; the
 * companion only supplies those two dependencies.
 */
interface AuthRepository {

    /** Auth api **/
    val authApi: AuthApi

    /** Networking manager **/
    val networkingManager: NetworkingManager

    companion object : Provider<AuthRepository>() {

        /** Constants **/
        private const val GRANT_TYPE_PASSWORD = "password"
        private const val GRANT_TYPE_REFRESH_TOKEN = "refresh_token"
        private const val CLIENT_ID = "YOUR_CLIENT_ID"
        private const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"

        /**
         * Expects args in the order AuthApi, NetworkingManager; a wrong type fails the require
         * with IllegalArgumentException before any cast, and fewer than two args throws on
         * indexing.
         */
        override fun creator(args: Array<out Any>): AuthRepository {
            require(args[0] is AuthApi) { "args[0] must be a AuthApi" }
            require(args[1] is NetworkingManager) { "args[1] must be a NetworkingManager" }
            return object : AuthRepository {
                override val authApi: AuthApi = args[0] as AuthApi
                override val networkingManager: NetworkingManager = args[1] as NetworkingManager
            }
        }
    }

    /**
     * Deletes OAuth token
     */
    suspend fun deleteOAuthToken() {
        networkingManager.removeAuthentication()
    }

    /**
     * Login
     *
     * @param email - user email
     * @param password - user password
     *
     * @return OAuth token
     */
    suspend fun login(email: String, password: String): OAuthToken {
        // All five fields are sent as separate request bodies in this order, matching the
        // parameter order of getOauthTokenAsync.
        val response = authApi.getOauthTokenAsync(
            email.toRequestBody(),
            password.toRequestBody(),
            GRANT_TYPE_PASSWORD.toRequestBody(),
            CLIENT_ID.toRequestBody(),
            CLIENT_SECRET.toRequestBody()
        ).await()
        // The token is saved only on a successful response with a body, so a failed login leaves
        // any stored token untouched.
        return if (response.isSuccessful) {
            // A successful response with an empty body is treated as a failure rather than
            // returning null.
            val token = response.body()
                ?: throw Throwable("Couldn't get token")
            // Save token with network manager
            networkingManager.saveToken(token)
            token
        } else {
            // From the response errorBody we extract the exception.
            throw response.parseException()
        }
    }

    /**
     * Request facebook login
     *
     * @param facebookAccessToken - facebook token
     * @param locale - device locale
     *
     * @return OAuthToken object
     */
    suspend fun facebookLogin(facebookAccessToken: String, locale: String) : OAuthToken {
        // Facebook login sends a JSON body instead of separate request bodies, and the token is
        // read from the response's payload.
        val body = JsonObject()
        body.addProperty("access_token", facebookAccessToken)
        body.addProperty("locale", locale)
        val response = authApi.facebookLogin(body).await()
        return when (response.isSuccessful) {
            true -> {
                val facebookAuth = response.body() ?: throw Throwable("Couldn't login with facebook")
                networkingManager.saveToken(facebookAuth.payload)
                facebookAuth.payload
            }
            // Unlike login, the error body is not parsed here, so every failure surfaces with the
            // same generic message.
            false -> {
                throw Throwable("Couldn't login with facebook")
            }
        }
    }

    /**
     * Get access token
     *
     * @return Access token
     */
    suspend fun getAccessToken() = networkingManager.accessToken

    /**
     * Get nullable access token
     *
     * @return Access token
     */
    suspend fun getAccessTokenNullable() = networkingManager.accessTokenNullable

    /**
     * Get refresh token
     *
     * @return Refresh token
     */
    suspend fun getRefreshToken() = networkingManager.refreshToken

    /**
     * Refresh token
     *
     * @return OAuth token
     */
    suspend fun refreshToken(): OAuthToken {
        // Retrieve new token after expiration
        val response = authApi.refreshTokenAsync(
            getRefreshToken().toRequestBody(),
            GRANT_TYPE_REFRESH_TOKEN.toRequestBody(),
            CLIENT_ID.toRequestBody(),
            CLIENT_SECRET.toRequestBody()
        ).await()
        // On success the new token replaces the stored one, so later calls to getRefreshToken
        // return the refreshed value.
        return if (response.isSuccessful) {
            val token = response.body()
                ?: throw Throwable("Couldn't refresh token")
            // Save token with network manager
            networkingManager.saveToken(token)
            token
        } else {
            // A failed refresh throws without removing the stored token; clearing it is left to
            // deleteOAuthToken.
            throw Throwable("Couldn't refresh token")
        }
    }
}
