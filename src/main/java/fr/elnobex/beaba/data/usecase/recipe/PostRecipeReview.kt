package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.model.RecipeReview
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class PostRecipeReview(
    private val repository: RecipeRepository,
    private val recipeID: Int,
    val comment: String
) : UseCase<RecipeReview>(
    Dispatchers.IO, Dispatchers.Main
) {

    /**
     * Posts the comment text as a review on this recipe and returns the created review.
     */
    override suspend fun executeOnBackground(): RecipeReview {
        return repository.postRecipeReview(recipeID, comment)
    }
}
