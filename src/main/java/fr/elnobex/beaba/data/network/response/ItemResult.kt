/*
 * Generic wrapper holding typed items, plus an optional value of the same type for inserted items.
 */
package fr.elnobex.beaba.data.network.response

import com.google.gson.annotations.SerializedName

data class ItemResult<T>(
        @SerializedName("items") val result: T,
        @SerializedName("inserted_items") val insertedItems: T? = null
)
