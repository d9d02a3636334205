/*
 * Runs the repository's delete of checked shopping items as a UseCase with no result, and takes no
 * input besides the repository.
 */
package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class ClearAllCheckedShoppingList(private val repository: ShoppingListRepository) : UseCase<Unit>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground() {
        repository.deleteCheckedShoppingListAsync()
    }
}
