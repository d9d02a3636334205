/*
 * Keeps a local shopping list in step with a remote API, using the DAO for storage and the
 * networking manager's access token for every request. The companion Provider builds an instance
 * from three positional arguments. All behaviour comes from the interface's default methods:
 * local-only operations call the DAO directly. Network operations make a request, merge any
 * returned items into the DAO, and usually re-read the full local list. Items carry a syncStatus
 * string: "synchronizing" while a request is in flight, then "synchronized" or "pending".
 */
package fr.elnobex.beaba.data.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import fr.elnobex.beaba.data.database.dao.ShoppingListDao
import fr.elnobex.beaba.data.exception.ApiException
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.network.api.ShoppingListApi
import fr.elnobex.beaba.data.network.response.BeabaErrorResponse
import fr.elnobex.beaba.data.network.postArrayBody
import fr.elnobex.beaba.data.network.postBody
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.ui.extension.parseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

interface ShoppingListRepository {
    val dao: ShoppingListDao
    val api: ShoppingListApi
    val networkingManager: NetworkingManager

    companion object : Provider<ShoppingListRepository>() {
        override fun creator(args: Array<out Any>): ShoppingListRepository {
            // Exactly three arguments are accepted, in the order DAO, API, networking manager. Any
            // other count or type throws IllegalArgumentException.
            require(args.isNotEmpty() && args.size == 3) { "args must contain ShoppingListApi, and ShoppingListDao" }

            require(args[0] is ShoppingListDao) { "args[0] must be a ShoppingListDao" }
            require(args[1] is ShoppingListApi) { "args[1] must be a ShoppingListApi" }
            require(args[2] is NetworkingManager) { "args[2] must be a NetworkingManager" }

            // The anonymous object only holds the three references.
            return object : ShoppingListRepository {
                override val dao: ShoppingListDao = args[0] as ShoppingListDao
                override val api: ShoppingListApi = args[1] as ShoppingListApi
                override val networkingManager: NetworkingManager = args[2] as NetworkingManager
            }
        }
    }
    suspend fun getShoppingListFromDB(): List<ShoppingListItem> = dao.getItemsAsync()

    // Insert Shopping List Item in DB
    suspend fun insertShoppingListItem(it: ShoppingListItem): ShoppingListItem {
        dao.insertItem(it)
        // Re-reads the row by name so the caller gets the stored version. If the name is null or
        // the lookup finds nothing, the argument is returned as passed.
        return it.name?.let { name -> dao.getItemWithName(name) } ?: it
    }

    // Insert Shopping List in DB
    suspend fun insertShoppingList(it: List<ShoppingListItem>) {
        dao.insertItemsAsync(*it.toTypedArray())
    }

    suspend fun deleteCheckedShoppingListAsync() {
        dao.deleteAllCheckedItems(true)
    }

    suspend fun deleteShoppingItemFromDB(shoppingListItem: ShoppingListItem) {
        // Deletion uses only shoppingListID; the item's other fields are ignored.
        dao.deleteItemWithId(shoppingListItem.shoppingListID)
    }

    suspend fun updateShoppingItem(shoppingListItem: ShoppingListItem) {
        dao.updateItem(shoppingListItem)
    }

    suspend fun getAllShoppingListAsync(): List<ShoppingListItem> {
        val response = api.getAllShoppingListAsync(networkingManager.accessToken).await()
        // A failed response throws a plain Throwable, and nothing is written locally.
        if (!response.isSuccessful) throw Throwable("No Shopping List Found")
        val shoppingList = ArrayList<ShoppingListItem>()
        // Only items not yet stored locally are inserted
        val results = response.body()?.payload?.result ?: throw Throwable("No shopping list fetched")
        for (item in results) {
            // A null name yields a null count, so that item is skipped. Only names with a local
            // count of zero are kept. For example, if the server returns "milk" and "eggs" and
            // "milk" already exists locally, only "eggs" is inserted, unchecked and synchronized.
            val shoppingItem = item.name?.let { dao.getItemCountAsync(it) }
            if (shoppingItem != null && shoppingItem <= 0) {
                item.isChecked = false
                item.syncStatus = "synchronized"
                shoppingList.add(item)
            }
        }
        if (shoppingList.isNotEmpty()) {
            insertShoppingList(shoppingList)
        }
        // The result is the whole local table, so rows the server did not return are still
        // included.
        return getShoppingListFromDB()
    }

    suspend fun addFullShoppingListAsync(): List<ShoppingListItem> {
        // The entire local list is uploaded as one array body.
        val response = api.addAllShoppingItemsAsync(networkingManager.accessToken, postArrayBody(dao.getItemsAsync())).await()

        // Unlike the fetch above, a failed upload does not throw; the local list is returned
        // unchanged.
        if (!response.isSuccessful) return getShoppingListFromDB()

        val shoppingList = ArrayList<ShoppingListItem>()
        val result = response.body()?.payload?.result ?: throw Throwable("No user fetch")

        for (item in result) {
            val newShoppingItem = item.name?.let { dao.getItemCountAsync(it) }
            if (newShoppingItem != null && newShoppingItem <= 0) {
                item.isChecked = false
                item.syncStatus = "synchronized"
                shoppingList.add(item)
            }
        }
        // Applies the same name-count rule as the fetch, so names already stored locally are not
        // inserted twice.
        if (!shoppingList.isNullOrEmpty()) {
            insertShoppingList(shoppingList)
        }
        return getShoppingListFromDB()
    }

    suspend fun deleteShoppingListAsync(isGuestSession: Boolean) {
        when {
            !isGuestSession -> {
                // For a signed-in session, local rows are cleared only after the server delete
                // succeeds. A guest session clears local rows without any request.
                val response = api.deleteShoppingListAsync(networkingManager.accessToken).await()
                when {
                    response.isSuccessful -> dao.deleteAllItems()
                    else -> throw Throwable("Can't able to delete items in server")
                }
            }
            else -> dao.deleteAllItems()
        }
    }

    suspend fun addNewShoppingItemAsync(name: String): ShoppingListItem {

        val shoppingItem = ShoppingListItem()
        shoppingItem.name = name
        shoppingItem.syncStatus = "synchronizing"

        // The row is stored before the request. If await throws, the row stays in the DAO with
        // status "synchronizing".
        dao.insertItem(shoppingItem)

        val response = api.addNewShoppingItemAsync(networkingManager.accessToken, postBody("name", name)).await()

        val isSucessfull = response.isSuccessful

        val storedItem = shoppingItem.name?.let { dao.getItemWithName(it) }
        storedItem?.syncStatus = if (isSucessfull) {
            "synchronized"
        } else {
            "pending"
        }

        if (storedItem != null) {
            dao.updateItem(storedItem)
            return storedItem
        }
        // This is reached only when the name lookup fails. It returns the in-memory object, still
        // marked "synchronizing".
        return shoppingItem
    }

    suspend fun addRecipeIngredientListAsync(childID: Int, recipeID: Int): List<ShoppingListItem> {
        // The request body is {"childId": childID, "recipeId": recipeID}.
        val body = JsonObject().apply {
            addProperty("childId", childID)
            addProperty("recipeId", recipeID)
        }
        val response = api.addRecipeIngredientListAsync(networkingManager.accessToken, body).await()
        if (!response.isSuccessful) throw Throwable("No Shopping List Found")

        val data = response.body() ?: throw Throwable("No Shopping List Found")
        // An HTTP success whose body reports success=false is turned into an exception by
        // parseException.
        if (data.success) {

            val insertedItems = ArrayList<ShoppingListItem>()
            val result = data.payload?.insertedItems ?: throw Throwable("No user fetch")

            // Every returned item is inserted without the name-count check used elsewhere, and
            // isChecked is left as the server sent it.
            if (result.isNotEmpty()) {
                result.forEach { item ->
                    item.syncStatus = "synchronized"
                }
                insertedItems.addAll(result)
                insertShoppingList(insertedItems)
            }
            return getShoppingListFromDB()
        } else {
            throw response.parseException()
        }

    }


    suspend fun addWeeklyMenuToShoppingList(childID: Int, dates: Array<Date>) {
        // Each date is sent as a year-month-day string, formatted with the default locale.
        val dateformatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        val body = JsonObject().apply {
            addProperty("childId", childID)

            val jsonArray = JsonArray()
            dates.forEach { date ->
                jsonArray.add(dateformatter.format(date))
            }
            add("dates", jsonArray)
        }
        val response = api.addWeeklyMenuToShoppingListAsync(networkingManager.accessToken, body).await()

        if (response.isSuccessful) {
            // An empty body raises an ApiException built from a default error response.
            val data = response.body() ?: throw ApiException(BeabaErrorResponse())
            val insertedItem = data.payload.insertedItems
            if (insertedItem != null){
                // map changes each item in place and returns it, forcing it unchecked and
                // synchronized. The items are inserted without checking for names already stored.
                // Nothing is returned, so callers must re-read the list themselves.
                val temp: List<ShoppingListItem> = insertedItem.map { item ->
                    item.isChecked = false
                    item.syncStatus = "synchronized"
                    item
                }
                dao.insertItemsAsync(*temp.toTypedArray<ShoppingListItem>())
            }
        } else {
            throw response.parseException()
        }
    }
}
