package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * Reads the shopping list from the local database on IO; the result is passed through unchanged.
 */
class GetLocalShoppingList(private val repository: ShoppingListRepository) : UseCase<List<ShoppingListItem>>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): List<ShoppingListItem> {
        return repository.getShoppingListFromDB()
    }
}
