/*
 * Retrofit declarations for reading allergies, each returning a Deferred Response whose body uses
 * the BeabaResponse envelope.
 */
package fr.elnobex.beaba.data.network.api

import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.network.response.BeabaResponse

import java.util.Locale

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AllergyApi {

    /**
     * The locale default is computed on each call from the device locale in toString form, such as
     * fr_FR. Paging defaults to the first page of 30 entries.
     */
    @GET("allergenics/all")
    fun getAllAllergiesAsync(
        @Query("locale") localeTag: String = Locale.getDefault().toString(),
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 30
    ): Deferred<Response<BeabaResponse<ApiResult<List<Allergy>>>>>

    @GET("allergenics/{allergyID}")
    fun getAllergyByIDAsync(
        @Path("allergyID") allergyID: Int,
        @Query("locale") localeTag: String = Locale.getDefault().toString()
    ): Deferred<Response<BeabaResponse<Allergy>>>
}
