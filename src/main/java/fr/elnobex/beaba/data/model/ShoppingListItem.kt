/*
 * Maps one shopping list entry to a Room table row and builds entries from JSON with Gson. Only
 * the name is read from JSON, so id 0 lets Room generate the key, and the item starts unchecked
 * with a PENDING status.
 */
package fr.elnobex.beaba.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.elnobex.beaba.data.utility.getString
import java.lang.reflect.Type

/**
 * Values stored in syncStatus.
 */
const val SYNCHRONIZED = "synchronized"
const val PENDING = "pending"
const val SYNCHRONIZING = "synchronizing"

@Entity(tableName = "shoppinglist")
data class ShoppingListItem (
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "shopping_list_id")
        var shoppingListID: Int = 0,
        var name: String? = null,
        @ColumnInfo(name = "checked")
        var isChecked: Boolean = false,
        var syncStatus: String? = PENDING
) {
    companion object : JsonDeserializer<ShoppingListItem> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ShoppingListItem {
            // A null element fails the parse before any field is read.
            val jsonObject = json?.asJsonObject ?: throw JsonParseException("Json is null for ShoppingListItem::class")
            return ShoppingListItem().apply {
                name = jsonObject.getString("name")
            }
        }
    }
}
