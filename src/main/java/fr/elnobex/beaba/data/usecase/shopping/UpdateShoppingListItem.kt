/*
 * Writes one shopping item, fixed at construction, through the repository's update call as a
 * UseCase with no result.
 */
package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class UpdateShoppingListItem(private val repository: ShoppingListRepository,
                             private val shoppingListItem: ShoppingListItem) : UseCase<Unit>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground() {
        // The item is passed as it stands, so any edits must be made on it before this runs.
        repository.updateShoppingItem(shoppingListItem)
    }
}
