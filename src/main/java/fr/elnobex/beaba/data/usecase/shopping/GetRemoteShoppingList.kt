package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * Fetches the whole shopping list from the repository's remote call; the result is passed through
 * unchanged.
 */
class GetRemoteShoppingList(private val repository: ShoppingListRepository) : UseCase<List<ShoppingListItem>>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): List<ShoppingListItem> {
        return repository.getAllShoppingListAsync()
    }
}
