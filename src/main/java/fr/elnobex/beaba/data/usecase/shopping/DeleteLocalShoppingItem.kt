/*
 * Removes one given shopping item through the repository's database delete as a UseCase with no
 * result; the item is fixed at construction, so each instance targets a single item.
 */
package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class DeleteLocalShoppingItem(private val repository: ShoppingListRepository,
                              private val shoppingListItem: ShoppingListItem) : UseCase<Unit>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground() {
        repository.deleteShoppingItemFromDB(shoppingListItem)
    }
}
