package fr.elnobex.beaba.data.usecase.recipe

import android.os.Bundle

import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

/**
 * Runs the repository search on IO and returns its untyped result; page and limit are passed
 * through unchanged.
 */
class SearchRecipe(
    private val repository: RecipeRepository,
    private val name: String?,
    private val page: Int,
    private val limit: Int,
    private val args: Bundle?
) : UseCase<Any?>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): Any? {
        return repository.searchRecipe(name, page, limit, args)
    }
}
