/*
 * Passes the changes held in a Gson JsonObject for the recipe with recipeID to the repository, and
 * returns the Recipe it gives back.
 */
package fr.elnobex.beaba.data.usecase.recipe

import com.google.gson.JsonObject

import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

/**
 * Update recipe
 */
class UpdateRecipe(
        private val repository: RecipeRepository,
        private val recipeID: Int,
        private val updatedRecipe: JsonObject
) : UseCase<Recipe>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): Recipe {
        return repository.updateRecipe(recipeID, updatedRecipe)
    }
}
