/*
 * Fetches a further page of recipe search results from a given url through the repository, with
 * optional name and args that default to null. The repository's ApiResult is returned unchanged.
 */
package fr.elnobex.beaba.data.usecase.recipe

import android.os.Bundle

import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

class SearchRecipePagination(
    private val repository: RecipeRepository,
    private val url: String,
    private val name: String? = null,
    private val args: Bundle? = null
) : UseCase<ApiResult<List<Recipe>>>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): ApiResult<List<Recipe>> {
        return repository.searchRecipePagination(url, name, args)
    }
}
