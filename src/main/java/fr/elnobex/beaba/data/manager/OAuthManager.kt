/*
 * Handles OkHttp authentication challenges by refreshing an OAuth token and retrying the failed
 * request with a new bearer header. authenticate runs under a lock on this instance. It refreshes
 * only when the failing request carried the current access token and no refresh is flagged as
 * running. It then blocks on the subclass's refreshTokenAsync, stores the result through saveToken
 * and rebuilds the request. Subclasses supply token storage, the running flag and the refresh
 * call, and every exit path sets that flag back to false. When the retry budget is spent or the
 * refresh throws, disconnectUser is called and null is returned, so OkHttp stops retrying.
 */
package fr.elnobex.beaba.data.manager

import android.util.Log
import fr.elnobex.beaba.data.model.OAuthToken
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.Route
import java.io.IOException

/**
 * [Authenticator] that logs in with a new OAuth token
 * */
abstract class OAuthManager<R> : Authenticator {

    /**
     * Backing fields for subclasses; this class only reads _accessToken, when it retries with a
     * token that already changed.
     */
    protected var _accessToken: String? = null
    protected var _refreshToken: String? = null

    /**
     * Returning null makes OkHttp give up and deliver the failed response, while returning a
     * request makes it retry. Locking on this instance makes concurrent challenges wait for one
     * another, so only one thread refreshes at a time.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        synchronized(this) {
            val requestHeader = response.request.header(HEADER_KEY_AUTHORIZATION)
            return try {
                Log.d("requestHeader ", "$requestHeader--- ${accessTokenNullable}")
                // The header is compared with the stored token case-insensitively. A mismatch
                // means the token changed after this request was sent, so the request is retried
                // without a new refresh.
                if (!isRefreshAPIRunning() &&
                    requestHeader != null &&
                    requestHeader.equals(accessTokenNullable, true)
                ) {
                    setRefreshAPIRunning(true)

                    // Example with NUMBER_OF_TRY 2: the first challenge counts 1 and a second one
                    // in the same chain counts 2, so both refresh. A third counts 3 and
                    // disconnects the user.
                    if (refreshTryCount(response) <= NUMBER_OF_TRY) {
                        try {
                            val refreshTokenDeferred = refreshTokenAsync(refreshToken)
                            var tokenResponse: retrofit2.Response<R>? = null
                            // authenticate must return synchronously, so the calling OkHttp thread
                            // waits here until the refresh call completes on Dispatchers.IO.
                            runBlocking(Dispatchers.IO) {
                                tokenResponse = refreshTokenDeferred.await()
                            }
                            tokenResponse?.let { refreshTokenResponse ->
                                if (refreshTokenResponse.isSuccessful) {
                                    //Refresh token success
                                    setRefreshAPIRunning(false)
                                    Log.d("Disconnected step-- ", "3")
                                    (refreshTokenResponse.body() as OAuthToken?)?.let { oAuthToken ->
                                        @Suppress("UNCHECKED_CAST")
                                        saveToken(oAuthToken as R)
                                        return response.request.newBuilder().header(
                                            HEADER_KEY_AUTHORIZATION,
                                            "Bearer ${oAuthToken.accessToken}"
                                        ).build()
                                    } ?: throw IllegalStateException("Body must not be null")
                                }
                                Log.d("Disconnected step-- ", "4")
                                //Refresh token error
                                setRefreshAPIRunning(false)
                                // Returning null gives up on the request; the null-response path
                                // below is not reached.
                                onRefreshError(refreshTokenResponse.errorBody())
                                return null
                            }
                            // Reached only when tokenResponse stayed null after awaiting.
                            Log.d("Disconnected step-- ", "5")
                            setRefreshAPIRunning(false)
                            onRefreshError(null)
                        } catch (t: Throwable) {
                            Log.d("Disconnected step-- ", "2")
                            setRefreshAPIRunning(false)
                            disconnectUser()
                        }
                    } else {
                        // The retry budget is spent.
                        setRefreshAPIRunning(false)
                        disconnectUser()
                        Log.d("Disconnected step-- ", "1")
                    }
                    null
                } else {
                    //authenticate with accessToken already saved
                    setRefreshAPIRunning(false)
                    // If the header still matches the stored token, a retry would resend the same
                    // credentials, so null stops it. Otherwise the request is retried with the
                    // current _accessToken.
                    return if (requestHeader.equals(accessTokenNullable, true)) null
                    else response.request
                        .newBuilder()
                        .header(HEADER_KEY_AUTHORIZATION, "Bearer ${_accessToken}")
                        .build()
                }

            } catch (t: Throwable) {
                // Catches failures outside the inner try, including a throw from disconnectUser
                // inside the inner catch.
                setRefreshAPIRunning(false)
                disconnectUser()
                null
            }
        }
    }

    /**
     * Receives the error body of an unsuccessful refresh, or null when no response was obtained;
     * whatever it throws leads to disconnectUser.
     */
    @Throws(IOException::class)
    abstract fun onRefreshError(errorBody: ResponseBody?)

    abstract fun saveToken(oAuthToken: R)

    abstract fun disconnectUser()

    /**
     * The result is awaited on Dispatchers.IO while the calling thread blocks.
     */
    abstract fun refreshTokenAsync(refreshToken: String): Deferred<retrofit2.Response<R>>

    /**
     * Compared with the Authorization header of the failed request to decide whether to refresh.
     */
    abstract val accessTokenNullable: String?

    abstract val refreshToken: String

    /**
     * Set to true before a refresh and back to false on every exit from authenticate.
     */
    abstract fun setRefreshAPIRunning(refreshAPIRunning: Boolean)

    abstract fun isRefreshAPIRunning(): Boolean

    abstract fun removeAuthentication()

    /**
     * we test if our previous request was refreshed or not [Response.priorResponse]
     * @param response last api request response with error
     * @return number of times an api request was made
     */
    private fun refreshTryCount(response: Response): Int {
        // Counts the response chain: a response without priorResponse gives 1, and each earlier
        // response adds 1.
        var result = 1
        var priorResponse: Response? = response
        while (priorResponse?.priorResponse != null) {
            priorResponse = priorResponse.priorResponse
            result++
        }
        return result
    }

    companion object {
        const val HEADER_KEY_AUTHORIZATION = "Authorization"
        /**
         * Highest chain count for which a refresh is still attempted.
         */
        private const val NUMBER_OF_TRY = 2
        private const val TAG = "OAuthManager"
    }

}
