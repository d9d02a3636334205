/*
 * Turns each ingredient into a shopping list entry, keeping the list order. The entry text is the
 * quantity, then the unit with no space between them, then a space and the name. A null unit adds
 * nothing.
 */
package fr.elnobex.beaba.ui.extension

import fr.elnobex.beaba.data.model.Ingredient
import fr.elnobex.beaba.data.model.ShoppingListItem

fun List<Ingredient>.extractShoppingList(): List<ShoppingListItem> {
    val items = mutableListOf<ShoppingListItem>()
    forEach { items.add(ShoppingListItem(name = "${it.quantity}${it.unit ?: ""} ${it.name}")) }
    return items
}
