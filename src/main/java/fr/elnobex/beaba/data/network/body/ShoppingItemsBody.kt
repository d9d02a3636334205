/*
 * Request body wrapping a nullable list of shopping items to send to the server.
 */
package fr.elnobex.beaba.data.network.body

class ShoppingItemsBody {
    var items: List<ShoppingItemBody>? = null
}
