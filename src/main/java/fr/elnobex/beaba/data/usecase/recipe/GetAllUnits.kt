/*
 * Fetches the whole list of units from the recipe repository with no filter; Unit here is the
 * model class imported from data.model, not Kotlin's Unit.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.model.Unit
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class GetAllUnits(
    private val repository: RecipeRepository,
) : UseCase<List<Unit>>(
    Dispatchers.IO, Dispatchers.Main
) {
    override suspend fun executeOnBackground(): List<Unit> {
        return repository.getAllUnits()
    }
}
