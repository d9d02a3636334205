/*
 * Retrofit declarations for meal menus: generating a daily menu, reading a child's weekly menu,
 * replacing a recipe in a menu and deleting one. Every path starts with a slash, so Retrofit
 * resolves it from the host root.
 */
package fr.elnobex.beaba.data.network.api

import com.google.gson.JsonObject

import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.model.WeeklyMenu
import fr.elnobex.beaba.data.network.response.BeabaResponse

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MenuApi {
    @POST("/api/v2/menu")
    fun postGenerateMenuAsync(
        @Header("Authorization") token: String,
        @Body body: JsonObject
    ): Deferred<Response<BeabaResponse<DailyMenu>>>

    /**
     * startDate defaults to the current date in yyyy-MM-dd form, computed on each call. Because
     * isSmart comes after it and has no default, a caller who relies on that default must pass
     * isSmart by name.
     */
    @GET("/api/v2/menu")
    fun getWeeklyMenuAsync(
        @Header("Authorization") token: String,
        @Query("childId") childID: Int,
        @Query("startDate") startDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()),
        @Query("isSmart") isSmart: Boolean
    ): Deferred<Response<BeabaResponse<WeeklyMenu>>>

    /**
     * The path value picks the meal recipe entry to act on, and the replacement details go in the
     * JSON body.
     */
    @PUT("/api/v2/menu/replace/{meal_recipe_id}")
    fun updateRecipeInMenuAsync(
        @Header("Authorization") token: String,
        @Path("meal_recipe_id") recipeID: Int,
        @Body body: JsonObject
    ): Deferred<Response<BeabaResponse<JsonObject>>>

    @DELETE("/api/v2/menu/recipe/delete/{meal_recipe_id}")
    fun deleteRecipeFromMenuAsync(
        @Header("Authorization") token: String,
        @Path("meal_recipe_id") anId: Int
    ): Deferred<Response<BeabaResponse<JsonObject>>>
}
