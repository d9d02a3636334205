/*
 * Inserts a caller-supplied list of shopping items through the repository as a UseCase and yields
 * that same list as its result.
 */
package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class AddShoppingItemList(private val repository: ShoppingListRepository, private val list: List<ShoppingListItem>) : UseCase<List<ShoppingListItem>>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): List<ShoppingListItem> {
        repository.insertShoppingList(list)
        // The result is the list object passed in, not a value read back from the repository.
        return list
    }
}
