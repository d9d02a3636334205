/*
 * Reports one review through the recipe repository, passing the id to reportReview as is and
 * returning the repository's Boolean.
 */
package fr.elnobex.beaba.data.usecase.recipe

import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class ReportReview(
    private val repository: RecipeRepository,
    private val id: Int
) : UseCase<Boolean>(
    Dispatchers.IO, Dispatchers.Main
) {

    override suspend fun executeOnBackground(): Boolean {
        return repository.reportReview(id)
    }
}
