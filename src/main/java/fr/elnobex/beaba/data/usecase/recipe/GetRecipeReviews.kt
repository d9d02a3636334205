package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.model.RecipeReview
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class GetRecipeReviews(
    private val repository: RecipeRepository,
    private val recipeID: Int,
    private val url: String
) : UseCase<ApiResult<List<RecipeReview>>>(
    Dispatchers.IO, Dispatchers.Main
) {

    /**
     * The url is passed on with the recipe id; the page of reviews is returned unchanged.
     */
    override suspend fun executeOnBackground(): ApiResult<List<RecipeReview>> {
        return repository.getRecipeReviews(recipeID, url)
    }
}
