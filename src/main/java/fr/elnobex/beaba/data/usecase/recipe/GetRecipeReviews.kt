package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.model.RecipeReviewsResponse
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class GetRecipeReviews(
    private val repository: RecipeRepository,
    private val recipeID: Int,
    private val url: String
) : UseCase<RecipeReviewsResponse?>(
    Dispatchers.IO, Dispatchers.Main
) {

    /**
     * The url is passed on with the recipe id; a null result is allowed and returned unchanged.
     */
    override suspend fun executeOnBackground(): RecipeReviewsResponse? {
        return repository.getRecipeReviews(recipeID, url)
    }
}
