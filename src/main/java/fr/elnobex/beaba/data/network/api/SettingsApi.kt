/*
 * Fetches the links from the host-root /api/v2/links path, sending the default locale through
 * Locale.toString, for example fr_FR.
 */
package fr.elnobex.beaba.data.network.api

import fr.elnobex.beaba.data.model.BeabaLinks
import fr.elnobex.beaba.data.network.response.BeabaResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.Locale

interface SettingsApi {
    @GET("/api/v2/links")
    fun getLinksAsync(@Query("locale") locale: String = Locale.getDefault().toString()): Deferred<Response<BeabaResponse<BeabaLinks>>>
}
