package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * Fetches the whole shopping list from the repository's remote call; the result is passed through
 * as Any.
 */
class GetRemoteShoppingList(private val repository: ShoppingListRepository) : UseCase<Any>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): Any {
        return repository.getAllShoppingListAsync()
    }
}
