/*
 * Exposes the repository's full shopping-list add as a UseCase that takes no input besides the
 * repository, so each run makes the same argument-free repository call.
 */
package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * Result is the list the repository's full-list add returns.
 */
class AddEntireShoppingList(private val repository: ShoppingListRepository) : UseCase<List<ShoppingListItem>>(Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): List<ShoppingListItem> {
        // There is no try block here, so a repository failure propagates out of this method.
        return repository.addFullShoppingListAsync()
    }
}
