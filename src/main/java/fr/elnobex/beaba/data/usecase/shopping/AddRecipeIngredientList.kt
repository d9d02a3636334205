/*
 * Runs the repository's recipe-ingredient add for one child and one recipe as a UseCase, returning
 * the shopping items the repository gives back.
 */
package fr.elnobex.beaba.data.usecase.shopping

import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class AddRecipeIngredientList(private val repository: ShoppingListRepository, private val childID: Int, private val recipeID: Int) : UseCase<List<ShoppingListItem>>(
    Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): List<ShoppingListItem> {
        // Argument order matters: childID goes first and recipeID second, and both are fixed at
        // construction.
        return repository.addRecipeIngredientListAsync(childID, recipeID)
    }
}
