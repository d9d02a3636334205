/*
 * Declares the Retrofit endpoints for the shopping list: reading it, clearing it, and adding items
 * from a recipe, a weekly menu, a typed item list or a single item. Every method declares the same
 * ItemResult of ShoppingListItem response type, so one response handler can serve all of them.
 */
package fr.elnobex.beaba.data.network.api

import com.google.gson.JsonObject
import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.network.body.ShoppingItemsBody
import fr.elnobex.beaba.data.network.response.BeabaResponse
import fr.elnobex.beaba.data.network.response.ItemResult
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ShoppingListApi {
    @GET("shoppinglists")
    fun getAllShoppingListAsync(@Header("Authorization") accessToken: String): Deferred<Response<BeabaResponse<ItemResult<List<ShoppingListItem>>>>>

    /**
     * The DELETE carries no item id, so it targets the list as a whole, and it still decodes a
     * list from the body.
     */
    @DELETE("shoppinglists")
    fun deleteShoppingListAsync(@Header("Authorization") accessToken: String): Deferred<Response<BeabaResponse<ItemResult<List<ShoppingListItem>>>>>

    @POST("shoppinglists/recipe")
    fun addRecipeIngredientListAsync(@Header("Authorization") accessToken: String,
                                @Body body: JsonObject): Deferred<Response<BeabaResponse<ItemResult<List<ShoppingListItem>>>>>

    /**
     * This path starts with a slash, so it resolves to /api/v2/shoppinglists/weeklymenu at the
     * host root instead of under the base URL's path.
     */
    @POST(value="/api/v2/shoppinglists/weeklymenu")
    fun addWeeklyMenuToShoppingListAsync(@Header("Authorization") accessToken: String,
                                         @Body body: JsonObject): Deferred<Response<BeabaResponse<ItemResult<List<ShoppingListItem>>>>>

    /**
     * Takes a typed ShoppingItemsBody that the converter serializes, while the other POSTs send a
     * hand-built JsonObject.
     */
    @POST("shoppinglists")
    fun addAllShoppingItemsAsync(@Header("Authorization") accessToken: String,
                            @Body body: ShoppingItemsBody): Deferred<Response<BeabaResponse<ItemResult<List<ShoppingListItem>>>>>

    @POST("shoppinglists/item")
    fun addNewShoppingItemAsync(@Header("Authorization") accessToken: String,
                            @Body body: JsonObject): Deferred<Response<BeabaResponse<ItemResult<List<ShoppingListItem>>>>>
}
