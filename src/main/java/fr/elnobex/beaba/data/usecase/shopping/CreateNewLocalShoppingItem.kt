/*
 * Builds a new shopping item from a name, marks it pending and stores it through the repository's
 * single-item insert, returning what that insert returns.
 */
package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class CreateNewLocalShoppingItem(private val repository: ShoppingListRepository,
                                 private val name: String) : UseCase<ShoppingListItem>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): ShoppingListItem {
        val item = ShoppingListItem()
        item.name = name
        // The status is set before the insert, so the item handed to the repository already
        // carries it.
        item.syncStatus = "pending"

        return repository.insertShoppingListItem(item)
    }
}
