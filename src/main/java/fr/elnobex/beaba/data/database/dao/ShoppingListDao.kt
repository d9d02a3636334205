/*
 * Room data access for the shopping list table, keyed by shopping_list_id: replacing inserts,
 * lookups by id or name, counts, an update and several deletes. Every method here is a blocking
 * call, so callers must run it off the main thread.
 */
package fr.elnobex.beaba.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import fr.elnobex.beaba.data.model.ShoppingListItem

@Dao
interface ShoppingListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(shoppingListItem: ShoppingListItem)

    @Query("DELETE FROM shoppinglist WHERE shopping_list_id = :shoppingListID")
    fun deleteItemWithId(shoppingListID: Int)

    /**
     * Exact-match count; zero means no item has that name yet.
     */
    @Query("SELECT COUNT(name) FROM shoppinglist WHERE name = :name")
    fun getItemCountAsync(name: String): Int

    @Query("SELECT * FROM shoppinglist WHERE shopping_list_id = :shoppingListID")
    fun getItemWithId(shoppingListID: Int): ShoppingListItem

    /**
     * In SQLite, LIKE matches ASCII letters without regard to case, and any % or _ in name acts as
     * a wildcard.
     */
    @Query("SELECT * FROM shoppinglist WHERE name Like :name")
    fun getItemWithName(name: String): ShoppingListItem

    @Update
    fun updateItem(shoppingListItem: ShoppingListItem)

    @Query("DELETE FROM shoppinglist")
    fun deleteAllItems()

    /**
     * Pass true to clear ticked items or false to clear unticked ones.
     */
    @Query("DELETE FROM shoppinglist WHERE checked = :isChecked")
    fun deleteAllCheckedItems(isChecked: Boolean)

    @Query("SELECT COUNT(*) FROM shoppinglist")
    fun getItemListCountAsync(): Int

    @Query("SELECT * FROM shoppinglist")
    fun getItemsAsync(): List<ShoppingListItem>

    @Query("SELECT * FROM shoppinglist ORDER BY shopping_list_id DESC LIMIT 1")
    fun getLastInsertedItem(): ShoppingListItem

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItemsAsync(vararg shoppingListItem: ShoppingListItem)
}
