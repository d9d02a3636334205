package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * Result is typed Any because it passes through whatever the repository's full-list add returns.
 */
class AddEntireShoppingList(private val repository: ShoppingListRepository) : UseCase<Any>(Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): Any {
        return repository.addFullShoppingListAsync()
    }
}
