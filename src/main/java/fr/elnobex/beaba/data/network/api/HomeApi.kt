/*
 * Retrofit declaration for the home screen content, fetched from the host root path.
 */
package fr.elnobex.beaba.data.network.api

import fr.elnobex.beaba.data.model.Home
import fr.elnobex.beaba.data.network.response.BeabaResponse

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface HomeApi {
    /**
     * When the token is null, Retrofit leaves out the Authorization header.
     */
    @GET("/api/v2/home")
    fun getHomeAsync(
        @Header("Authorization") token: String?,
        @Query("locale") locale: String,
        @Query("isSmart") isSmart: Boolean
    ): Deferred<Response<BeabaResponse<Home>>>
}
