/*
 * Fetches, generates and edits a child's menus through the remote menu API. Each call reads the
 * access token, awaits the deferred Retrofit request and unwraps the BeabaResponse envelope with
 * getPayload. getPayload throws the exception parsed from an unsuccessful response, and
 * ApiException when a successful response has no body. One formatter turns every date sent into
 * year-month-day text.
 */
package fr.elnobex.beaba.data.repository

import android.content.Context
import android.util.Log

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import fr.elnobex.beaba.data.exception.ApiException
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.model.MealType
import fr.elnobex.beaba.data.network.api.MenuApi
import fr.elnobex.beaba.data.network.response.BeabaResponse
import fr.elnobex.beaba.ui.extension.parseException

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Response

class MenuRepositoryImpl(val context: Context, override val api: MenuApi) : MenuRepository {
    /**
     * The pattern keeps only the calendar day: the time of day in a Date is dropped, and hyphens
     * separate a four-digit year, a two-digit month and a two-digit day.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override suspend fun getWeeklyMenu(
        childID: Int,
        startDate: Date,
        isSmart: Boolean
    ): List<DailyMenu> {
        val request = api.getWeeklyMenuAsync(
            token = getAuthentication(),
            childID = childID,
            startDate = dateFormat.format(startDate),
            isSmart = isSmart
        )
        // Only the dailyMenu list of the payload is returned, so any other payload fields are
        // dropped here.
        return getPayload(request.await()).dailyMenu
    }

    override suspend fun generateNewMenu(
        childID: Int,
        date: Date,
        mealTypes: Array<MealType>,
        isSmart: Boolean
    ): DailyMenu {
        Log.d("TAG", "generateNewMenu: generation $isSmart")
        // Example body for two meal types with ids 1 and 3: childId, the formatted date, mealTypes
        // as [1, 3] in the array's order, then isSmart.
        val body = JsonObject()
        body.addProperty("childId", childID)
        body.addProperty("date", dateFormat.format(date))
        val jsonMealTypes = JsonArray()
        mealTypes.forEach { jsonMealTypes.add(it.id) }
        body.add("mealTypes", jsonMealTypes)
        body.addProperty("isSmart", isSmart)
        val request = api.postGenerateMenuAsync(token = getAuthentication(), body = body)
        return getPayload(request.await())
    }

    override suspend fun deleteRecipeFromMenu(mealRecipeId: Int): Boolean {
        val request = api.deleteRecipeFromMenuAsync(
            token = getAuthentication(),
            anId = mealRecipeId
        )
        // The result is the server's own success flag inside the payload, not the HTTP status; an
        // HTTP error has already thrown in getPayload.
        return getPayload(request.await()).get("success").asBoolean
    }

    override suspend fun updateRecipeInMenu(mealRecipeId: Int, newRecipeId: Int): Boolean {
        val body = JsonObject()
        body.addProperty("newRecipeId", newRecipeId)
        val request = api.updateRecipeInMenuAsync(
            token = getAuthentication(),
            recipeID = mealRecipeId,
            body = body
        )
        return getPayload(request.await()).get("success").asBoolean
    }

    /**
     * The token is read again on every call, so a token changed in the shared NetworkingManager is
     * used without rebuilding the repository.
     */
    private fun getAuthentication(): String {
        return NetworkingManager.get(context).accessToken
    }

    /**
     * Every request in this class goes through here, so a failed call never returns a value: it
     * throws either the parsed error or ApiException.
     */
    private fun <T> getPayload(response: Response<BeabaResponse<T>>): T {
        if (!response.isSuccessful) throw response.parseException()
        val body = response.body()
            ?: throw ApiException()
        return body.payload
    }
}
