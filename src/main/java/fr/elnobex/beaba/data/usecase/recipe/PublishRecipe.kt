/*
 * Asks the recipe repository to publish the recipe with this id and returns the Recipe that the
 * repository gives back.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class PublishRecipe(
    val repository: RecipeRepository,
    private val recipeId: Int
) : UseCase<Recipe>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): Recipe {
        return repository.publishRecipe(recipeId)
    }
}
