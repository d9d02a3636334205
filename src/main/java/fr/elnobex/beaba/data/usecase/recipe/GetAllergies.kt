/*
 * Loads every allergy through the recipe filter repository's API call and returns the list
 * unchanged, with no caching or filtering in this use case.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.repository.RecipeFilterRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class GetAllergies(
    private val recipeFilterRepository: RecipeFilterRepository
) : UseCase<List<Allergy>>(
    Dispatchers.IO, Dispatchers.Main
) {

    override suspend fun executeOnBackground(): List<Allergy> {
        return recipeFilterRepository.getAllAllergiesFromApiAsync()
    }
}
