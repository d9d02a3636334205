/*
 * Loads a recipe overview by id alone through RecipeCreationRepository; unlike GetRecipe, it
 * passes no child, quantity or portion values.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.repository.RecipeCreationRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class GetRecipeOnBoarding(
    val repository: RecipeCreationRepository,
    private val recipeId: Int
) : UseCase<Recipe>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): Recipe {
        return repository.getRecipeOverview(recipeId)
    }
}
