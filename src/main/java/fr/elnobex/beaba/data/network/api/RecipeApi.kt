/*
 * Declares the Retrofit endpoints for recipes: create, edit, publish, delete, overview, steps,
 * favourites, reviews, search and thumbnail upload. Each method returns a Deferred holding the raw
 * Response, so callers await it and check the HTTP status themselves before reading the body.
 * Paths without a leading slash are resolved under the base URL's path. Paths starting with
 * "/api/v2/" replace that path and keep only the host. The two pagination methods take a full URL
 * through @Url instead of page numbers, and Retrofit leaves a null Authorization header or null
 * query value out of the request.
 */
package fr.elnobex.beaba.data.network.api

import com.google.gson.JsonObject
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.model.RecipeReview
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.network.response.BeabaResponse
import fr.elnobex.beaba.data.network.response.RecipeStepsResponse
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.Locale

/**
 * Retrofit builds the implementation from these annotations, and the token is sent exactly as
 * given as the Authorization header value.
 */
interface RecipeApi {
    @POST("recipes")
    fun createRecipeAsync(@Header("Authorization") accessToken: String,
                   @Body json: JsonObject): Deferred<Response<BeabaResponse<Recipe>>>

    @PUT("recipes/{recipeId}")
    fun updateRecipeAsync(@Header("Authorization") accessToken: String,
                   @Path("recipeId") recipeId: Int,
                   @Body json: JsonObject): Deferred<Response<BeabaResponse<Recipe>>>

    @POST("recipes/{recipeId}/publish")
    fun publishRecipeAsync(@Header("Authorization") accessToken: String,
                    @Path("recipeId") recipeId: Int): Deferred<Response<BeabaResponse<Recipe>>>

    @DELETE("recipes/{recipeId}/delete")
    fun deleteRecipeAsync(@Header("Authorization") accessToken: String,
                   @Path("recipeId") recipeId: Int): Deferred<Response<BeabaResponse<JsonObject>>>

    /**
     * The token is nullable because Retrofit skips a null header, so the request can go out
     * without one. childId, quantity and numberPortion are sent only when non-null. The locale
     * default is computed at each call, so a default of fr-FR is sent as fr_FR.
     */
    @GET("recipes/{recipeId}/overview")
    fun getRecipeOverviewAsync(@Header("Authorization") accessToken: String?,
                        @Path("recipeId") recipeId: Int,
                        @Query("childId") childId: Int? = null,
                        @Query("quantity") quantity: Float? = null,
                        @Query("numberPortion") numberPortion: Int? = null,
                        @Query("locale") locale: String = Locale.getDefault().toLanguageTag().replace('-', '_')): Deferred<Response<BeabaResponse<Recipe>>>

    @GET("recipes/{recipeId}/steps")
    fun getRecipeStepsAsync(
        @Header("Authorization") accessToken: String,
        @Path("recipeId") recipeId: Int): Deferred<Response<BeabaResponse<RecipeStepsResponse>>>

    /**
     * The Boolean is written into the path as text, so marking recipe 12 a favourite requests
     * recipes/12/favorites/true and unmarking it requests recipes/12/favorites/false.
     */
    @PUT("recipes/{recipeId}/favorites/{isFavorite}")
    fun setRecipeToFavoriteAsync(@Header("Authorization") accessToken: String,
                          @Path("recipeId") recipeId: Int,
                          @Path("isFavorite") isFavorite: Boolean): Deferred<Response<BeabaResponse<Recipe>>>

    @POST(value="/api/v2/recipes/reviews/report/{id}")
    fun reportReviewAsync(@Header("Authorization") accessToken: String,
                   @Path("id") id: Int): Deferred<Response<BeabaResponse<JsonObject>>>

    /**
     * The path fixes the favourites segment to false, and unlike the other methods the body is
     * decoded straight into Recipe without the BeabaResponse wrapper.
     */
    @GET("/api/v2/recipes/{recipeId}/favorites/false/smart")
    fun checkBeabaetMoiAsync(@Header("Authorization") accessToken: String,
                      @Path("recipeId") recipeId: Int,
                      @Query("page") page: Int,
                      @Query("limit") limit: Int,
                      @Query("locale") locale: String = Locale.getDefault().toLanguageTag().replace('-', '_')): Deferred<Response<Recipe>>

    /**
     * Same shape as setRecipeToFavoriteAsync but under the host-root smart path, so isBeabaRecipe
     * true on recipe 7 requests /api/v2/recipes/7/favorites/true/smart.
     */
    @PUT(value="/api/v2/recipes/{recipeId}/favorites/{isBeabaRecipe}/smart")
    fun setBeabaetMoiAsync(@Header("Authorization") accessToken: String,
                    @Path("recipeId") recipeId: Int,
                    @Path("isBeabaRecipe") isBeabaRecipe: Boolean): Deferred<Response<BeabaResponse<Recipe>>>

    @POST(value="recipes/{recipeId}/reviews")
    fun postRecipeReviewAsync(@Header("Authorization") accessToken: String,
                       @Path("recipeId") recipeId: Int,
                       @Body json: JsonObject): Deferred<Response<BeabaResponse<RecipeReview>>>

    /**
     * Page-number variant; getRecipeReviewsAsyncPagination decodes the same result type from a URL
     * instead.
     */
    @GET(value="/api/v2/recipes/{recipeId}/reviews")
    fun getRecipeReviewsAsync(@Header("Authorization") accessToken: String?,
                         @Path("recipeId") recipeId: Int,
                         @Query("page") page: Int,
                         @Query("limit") limit: Int,
                         @Query("locale") locale: String = Locale.getDefault().toLanguageTag().replace('-', '_')): Deferred<Response<BeabaResponse<ApiResult<List<RecipeReview>>>>>

    @GET
    fun getRecipeReviewsAsyncPagination(@Header("Authorization") accessToken: String?,
                         @Url url: String): Deferred<Response<BeabaResponse<ApiResult<List<RecipeReview>>>>>

    /**
     * Only page, limit and locale are always sent; every other filter is omitted while null, so a
     * search with just a name sends page, limit, locale and name. List-like filters such as
     * includeIngs, types or seasons are single strings the caller must format beforehand.
     */
    @GET("/api/v2/recipes/search")
    fun searchRecipesAsync(@Header("Authorization") accessToken: String?,
                      @Query("page") page: Int,
                      @Query("limit") limit: Int,
                      @Query("locale") locale: String,
                      @Query("name") name: String?,
                      @Query("filter") filter: Int? = null,
                      @Query("orderBy") orderBy: String? = null,
                      @Query("sort") sort: String? = null,
                      @Query("includeIngs") ingredientsId: String? = null,
                      @Query("types") types: String? = null,
                      @Query("salted") isSalted: Boolean? = null,
                      @Query("sweet") isSweet: Boolean? = null,
                      @Query("seasons") seasons: String? = null,
                      @Query("rangeTypes") rangeTypes: String? = null,
                      @Query("allergenics") allergenics: String? = null,
                      @Query("diets") diets: String? = null,
                      @Query("author") author: String? = null,
                      @Query("isSmart") isSmart: Boolean? = null,
    ): Deferred<Response<BeabaResponse<ApiResult<List<Recipe>>>>>

    /**
     * Retrofit appends these query parameters to whatever query the url already has. The filters
     * must therefore be passed again for each page and must not also be present in the url, or
     * they are sent twice.
     */
    @GET
    fun searchRecipePagination(
        @Header("Authorization") accessToken: String?,
        @Url url: String,
        @Query("locale") locale: String,
        @Query("name") name: String?,
        @Query("filter") filter: Int? = null,
        @Query("orderBy") orderBy: String? = null,
        @Query("sort") sort: String? = null,
        @Query("includeIngs") ingredientsId: String? = null,
        @Query("types") types: String? = null,
        @Query("salted") isSalted: Boolean? = null,
        @Query("sweet") isSweet: Boolean? = null,
        @Query("seasons") seasons: String? = null,
        @Query("rangeTypes") rangeTypes: String? = null,
        @Query("allergenics") allergenics: String? = null,
        @Query("diets") diets: String? = null,
        @Query("author") author: String? = null,
        @Query("isSmart") isSmart: Boolean? = null,
    ): Deferred<Response<BeabaResponse<ApiResult<List<Recipe>>>>>

    @Multipart
    @POST("recipes/{recipeId}/thumbnail")
    fun uploadRecipePicture(@Header("Authorization") accessToken: String,
                            @Path("recipeId") recipeId: Int,
                            @Part data: MultipartBody.Part): Deferred<Response<BeabaResponse<Recipe>>>
}
