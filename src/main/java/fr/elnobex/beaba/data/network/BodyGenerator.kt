/*
 * Builds request bodies: Gson JsonObjects filled key by key through putProperty, and a
 * ShoppingItemsBody that holds one ShoppingItemBody per shopping list entry.
 */
package fr.elnobex.beaba.data.network

import com.google.gson.JsonObject

import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.network.body.ShoppingItemBody
import fr.elnobex.beaba.data.network.body.ShoppingItemsBody
import fr.elnobex.beaba.data.utility.putProperty

const val KEY_NAME = "name"

fun postBody(bodyMap: Map<String, Any>) =
    JsonObject().apply {
        bodyMap.forEach {
            putProperty(it.key, it.value)
        }
    }

fun postBody(key: String, value: String) =
    JsonObject().apply {
        putProperty(key, value)
    }

fun postArrayBody(shoppingNameList: List<ShoppingListItem>) =
    ShoppingItemsBody().apply {
        items =  shoppingNameList.map {
            ShoppingItemBody().apply {
                // An entry with a null name still yields an item whose name is left as
                // ShoppingItemBody sets it, so the item list always matches the input size.
                it.name?.let { personName -> run { name = personName } }
            }
        }
    }
