/*
 * Deletes the shopping list through the repository as a Unit UseCase, forwarding the guest-session
 * flag given at construction.
 */
package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * isGuestSession is only passed through, and this class never branches on it.
 */
class ClearAllShoppingList(private val repository: ShoppingListRepository,
                           private val isGuestSession: Boolean) : UseCase<Unit>(Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground() {
        repository.deleteShoppingListAsync(isGuestSession)
    }
}
