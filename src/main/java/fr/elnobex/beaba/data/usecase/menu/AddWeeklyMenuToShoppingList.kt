/*
 * Asks ShoppingListRepository to add one child's menu for the given dates to the shopping list,
 * and returns only Unit.
 */
package fr.elnobex.beaba.data.usecase.menu

import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import java.util.Date
import kotlinx.coroutines.Dispatchers

class AddWeeklyMenuToShoppingList(private val repository: ShoppingListRepository,
                                  private val childID: Int,
                                  private val dates: Array<Date>) : UseCase<Unit>(Dispatchers.IO,Dispatchers.Main){

    /**
     * childID and dates are fixed at construction, so each instance repeats the same request every
     * time it runs.
     */
    override suspend fun executeOnBackground(): Unit {
        repository.addWeeklyMenuToShoppingList(childID, dates)
    }
}
