/*
 * Retrofit declaration for a paged ingredient search.
 */
package fr.elnobex.beaba.data.network.api

import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.network.response.BeabaResponse

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface IngredientsApi {

    /**
     * Retrofit leaves out a null token header and a null autocomplete query, so a null query sends
     * no autocomplete parameter, while page and limit are always sent.
     */
    @GET("ingredients/all")
    fun searchAsync(
        @Header("Authorization") accessToken: String?,
        @Query("autocomplete") query: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Deferred<Response<BeabaResponse<ApiResult<List<OnBoardingIngredient>>>>>
}
