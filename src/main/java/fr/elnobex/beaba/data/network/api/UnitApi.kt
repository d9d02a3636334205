/*
 * Loads all units for a locale. The default is computed at each call and turns the device tag into
 * underscore form, so en-GB is sent as en_GB.
 */
package fr.elnobex.beaba.data.network.api

import fr.elnobex.beaba.data.model.Unit
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.network.response.BeabaResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.Locale

interface UnitApi {
    @GET("units/all")
    fun getAllUnitsAsync(@Query("locale") locale: String = Locale.getDefault().toLanguageTag().replace('-', '_')
    ): Deferred<Response<BeabaResponse<ApiResult<List<Unit>>>>>
}
