/*
 * Retrofit declaration that lists the locales the server offers, with no authorization or paging
 * parameters.
 */
package fr.elnobex.beaba.data.network.api

import fr.elnobex.beaba.data.model.BeabaLocale
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.network.response.BeabaResponse

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.GET

interface LocaleApi {

    @GET("cultures/all")
    fun getAllLocalesAsync(): Deferred<Response<BeabaResponse<ApiResult<List<BeabaLocale>>>>>
}
