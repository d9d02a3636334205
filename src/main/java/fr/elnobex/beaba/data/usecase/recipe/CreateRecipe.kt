/*
 * Passes a recipe already built as a Gson JsonObject to the recipe repository for creation and
 * returns the Recipe it yields, checking or changing no field of the JSON.
 */
package fr.elnobex.beaba.data.usecase.recipe

import com.google.gson.JsonObject
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class CreateRecipe(
    private val repository: RecipeRepository,
    private val recipeInJson: JsonObject
) : UseCase<Recipe>(
    Dispatchers.IO, Dispatchers.Main
) {
    override suspend fun executeOnBackground(): Recipe {
        return repository.createRecipe(recipeInJson)
    }
}
