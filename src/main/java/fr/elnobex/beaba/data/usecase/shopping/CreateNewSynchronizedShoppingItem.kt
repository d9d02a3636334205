/*
 * Asks the repository's remote add call to create a shopping item from a name and returns the item
 * it gives back; unlike CreateNewLocalShoppingItem, it sets no sync status itself.
 */
package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class CreateNewSynchronizedShoppingItem(private val repository: ShoppingListRepository,
                                 private val name: String) : UseCase<ShoppingListItem>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): ShoppingListItem {
        return repository.addNewShoppingItemAsync(name)
    }
}
