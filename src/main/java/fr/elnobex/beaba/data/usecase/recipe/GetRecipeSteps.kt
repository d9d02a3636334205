package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.model.RecipeSteps
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class GetRecipeSteps(
    private val repository: RecipeRepository,
    private val recipeID: Int
) : UseCase<RecipeSteps?>(
    Dispatchers.IO, Dispatchers.Main
) {

    /**
     * Returns the steps for one recipe, or null when the repository has none to give.
     */
    override suspend fun executeOnBackground(): RecipeSteps? {
        return repository.getRecipeSteps(recipeID)
    }
}
