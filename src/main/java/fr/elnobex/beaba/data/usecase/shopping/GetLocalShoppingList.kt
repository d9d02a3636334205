package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * Reads the shopping list from the local database on IO; the result is typed Any, passed through
 * unchanged.
 */
class GetLocalShoppingList(private val repository: ShoppingListRepository) : UseCase<Any>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): Any {
        return repository.getShoppingListFromDB()
    }
}
