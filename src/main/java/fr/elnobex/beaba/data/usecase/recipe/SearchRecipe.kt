package fr.elnobex.beaba.data.usecase.recipe

import android.os.Bundle

import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

/**
 * Runs the repository search on IO and returns its result; page and limit are passed through
 * unchanged.
 */
class SearchRecipe(
    private val repository: RecipeRepository,
    private val name: String?,
    private val page: Int,
    private val limit: Int,
    private val args: Bundle?
) : UseCase<ApiResult<List<Recipe>>>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): ApiResult<List<Recipe>> {
        return repository.searchRecipe(name, page, limit, args)
    }
}
