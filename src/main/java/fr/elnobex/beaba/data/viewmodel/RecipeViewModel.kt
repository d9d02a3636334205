/*
 * Runs each recipe operation by building a use-case object from the repositories and the call's
 * arguments, attaching the caller's loading, error and success callbacks, and calling execute.
 * Results go back through those callbacks, not through LiveData; the one LiveData held here is the
 * selected tab index. Instances come from the companion Provider, which checks the constructor
 * arguments. Some state outlives a single call: getRecipeOverview stores the loaded recipe in
 * currentRecipe, and searchRecipeForChild keeps its running search and last query so the next
 * search can cancel the first and reuse the query.
 */
package fr.elnobex.beaba.data.viewmodel

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.JsonObject

import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.model.RecipeReview
import fr.elnobex.beaba.data.model.RecipeStep
import fr.elnobex.beaba.data.network.response.ApiResult
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.repository.RecipeRepository
import fr.elnobex.beaba.data.usecase.recipe.CheckBeabaetMoi
import fr.elnobex.beaba.data.usecase.recipe.CreateRecipe
import fr.elnobex.beaba.data.usecase.recipe.DeleteRecipe
import fr.elnobex.beaba.data.usecase.recipe.GetAllUnits
import fr.elnobex.beaba.data.usecase.recipe.GetRecipe
import fr.elnobex.beaba.data.usecase.recipe.GetRecipeReviews
import fr.elnobex.beaba.data.usecase.recipe.GetRecipeSteps
import fr.elnobex.beaba.data.usecase.recipe.PostRecipeReview
import fr.elnobex.beaba.data.usecase.recipe.PublishRecipe
import fr.elnobex.beaba.data.usecase.recipe.ReportReview
import fr.elnobex.beaba.data.usecase.recipe.SaveImageToTempFile
import fr.elnobex.beaba.data.usecase.recipe.SearchRecipe
import fr.elnobex.beaba.data.usecase.recipe.SearchRecipePagination
import fr.elnobex.beaba.data.usecase.recipe.SearchRecipesForChild
import fr.elnobex.beaba.data.usecase.recipe.SetBeabaetMoi
import fr.elnobex.beaba.data.usecase.recipe.SetRecipeToFavorite
import fr.elnobex.beaba.data.usecase.recipe.UpdateRecipe
import fr.elnobex.beaba.data.utility.Provider

import java.io.File

class RecipeViewModel private constructor(
    private val recipeRepository: RecipeRepository,
    private val childRepository: ChildRepository,
) : ViewModel() {

    /**
     * The Provider creator gets an untyped argument array and expects the recipe repository at
     * index 0 and the child repository at index 1. A wrong type at either index makes require
     * throw IllegalArgumentException before any cast is done.
     */
    companion object : Provider<RecipeViewModel>() {
        override fun creator(args: Array<out Any>): RecipeViewModel {
            require(args.isNotEmpty()) { "args must not be empty" }
            require(args[0] is RecipeRepository) { "args[0] must be a RecipeRepository" }
            require(args[1] is ChildRepository) { "args[1] must be a ChildRepository" }

            return RecipeViewModel(
                args[0] as RecipeRepository,
                args[1] as ChildRepository
            )
        }
    }

    /**
     * Starts on the first tab, index 0, until setTabSelected posts another value.
     */
    private val _tabSelected = MutableLiveData(0)
    val tabSelected: MutableLiveData<Int>
        get() = _tabSelected

    /**
     * postValue can be called from any thread, but the value is applied later on the main thread,
     * so reading tabSelected right after this call may still return the old index.
     */
    fun setTabSelected(value: Int) {
        _tabSelected.postValue(value)
    }

    /**
     * Within this class only getRecipeOverview writes this field, so it holds the last recipe
     * loaded there; updateRecipe and publishRecipe do not refresh it.
     */
    var currentRecipe: Recipe? = null

    /**
     * Keeps the running child search so that the next searchRecipeForChild call can dispose of it
     * before starting another.
     */
    private var searchingUseCase: SearchRecipesForChild? = null
    /**
     * Holds the last non-null query given to searchRecipeForChild, for reuse when a later call
     * passes null.
     */
    private var lastQuery: String? = null

    var latestReview: RecipeReview? = null

    fun getRecipeOverview(
        recipeId: Int,
        childId: Int?,
        quantity: Float?,
        numberPortion: Int?,
        onLoading: (Boolean) -> Unit,
        onSuccess: (Recipe) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The child, quantity and portion arguments are nullable and are passed to GetRecipe
        // unchanged, including null.
        GetRecipe(recipeRepository, recipeId, childId, quantity, numberPortion)
            .doOnLoading(onLoading)
            .doOnError(onError)
            .doOnSuccess {
                // The recipe is stored before onSuccess runs, so the callback can already read
                // currentRecipe.
                currentRecipe = it
                onSuccess(it)
            }
            .execute()
    }

    fun createRecipe(
        recipeInJson: JsonObject,
        onLoading: (Boolean) -> Unit,
        onSuccess: (Recipe) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        CreateRecipe(recipeRepository, recipeInJson)
            .doOnLoading(onLoading)
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    /**
     * With no arguments this asks for page 1 with up to 100 results; args is a Bundle passed
     * straight to SearchRecipe.
     */
    fun searchRecipe(
        name: String? = null,
        page: Int = 1,
        limit: Int = 100,
        args: Bundle? = null,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (ApiResult<List<Recipe>>) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // onLoading may be null here, so it is wrapped in a lambda that calls it only when
        // present. The same wrapping is used by the methods below that take a nullable onLoading.
        SearchRecipe(recipeRepository, name, page, limit, args)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()

    }
    /**
     * Takes a URL in place of the page and limit numbers, and passes it with the name and Bundle
     * to SearchRecipePagination.
     */
    fun searchRecipePagination(
        url: String,
        name: String? = null,
        args: Bundle? = null,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (ApiResult<List<Recipe>>) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        SearchRecipePagination(recipeRepository, url, name, args)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()

    }

    fun getRecipeSteps(
        recipeID: Int,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (List<RecipeStep>) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        GetRecipeSteps(recipeRepository, recipeID)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    fun setRecipeToFavorite(
        recipeID: Int,
        isFavorite: Boolean,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Boolean) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        SetRecipeToFavorite(recipeRepository, recipeID, isFavorite)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    /**
     * The boolean named isFavorite is passed unchanged to SetBeabaetMoi as the state to set for
     * this recipe.
     */
    fun setBeabaetMoi(
        recipeID: Int,
        isFavorite: Boolean,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Boolean) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        SetBeabaetMoi(recipeRepository, recipeID, isFavorite)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    fun deleteRecipe(
        recipeID: Int,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Boolean) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        DeleteRecipe(recipeRepository, recipeID)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    fun updateRecipe(
        recipeID: Int,
        updatedRecipe: JsonObject,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Recipe) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        UpdateRecipe(recipeRepository, recipeID, updatedRecipe)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    /**
     * Passes both the recipe id and a URL to GetRecipeReviews, and returns the reviews wrapped in
     * an ApiResult.
     */
    fun getRecipeReviews(
        recipeID: Int,
        url: String,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (ApiResult<List<RecipeReview>>) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        GetRecipeReviews(recipeRepository, recipeID, url)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    fun checkBeabaetMoi(
        recipeID: Int,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Boolean) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        CheckBeabaetMoi(recipeRepository, recipeID)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    fun postRecipeReview(
        recipeID: Int,
        comment: String,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (RecipeReview) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        PostRecipeReview(recipeRepository, recipeID, comment)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    fun reportReview(
        id: Int,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Boolean) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        ReportReview(recipeRepository, id)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    fun publishRecipe(
        id: Int,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Recipe) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        PublishRecipe(recipeRepository, id)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    /**
     * The success type is written with its full package name because a bare Unit in Kotlin would
     * mean kotlin.Unit.
     */
    fun getAllUnits(
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (List<fr.elnobex.beaba.data.model.Unit>) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        GetAllUnits(recipeRepository)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()
    }

    /**
     * No error callback is attached here, so a failed search does not reach the caller through
     * this method.
     */
    fun searchRecipeForChild(
        query: String? = null,
        childID: Int,
        mealID: Int,
        isSmart: Boolean,
        onLoading: (Boolean) -> Unit,
        onSuccess: (List<Recipe>) -> Unit,
    ) {
        // Cancel any search still running before starting a new one
        searchingUseCase?.dispose()
        // A null query leaves lastQuery as it was. For example, a call with "soup" and then a call
        // with null both search "soup", but the second passes false as the sixth argument. A null
        // query before any earlier query searches the empty string.
        if (query != null) lastQuery = query
        // apply returns the use case itself, not the result of execute, so searchingUseCase keeps
        // the search that was just started and the next call can dispose of it.
        searchingUseCase = SearchRecipesForChild(
            recipeRepository,
            childRepository,
            childID,
            mealID,
            query ?: lastQuery ?: "",
            query != null,
            isSmart
        ).apply {
            doOnLoading(onLoading)
                .doOnSuccess(onSuccess)
                .execute()
        }
    }

    /**
     * The image link may be null and the success callback may receive a null File. No error
     * callback is attached.
     */
    fun saveImageToTempFile(
        imageLink: String?,
        storageDirectory: File,
        onLoading: (Boolean) -> Unit,
        onSuccess: (File?) -> Unit,
    ) {
        SaveImageToTempFile(
            imageLink, storageDirectory
        )
            .doOnLoading(onLoading)
            .doOnSuccess(onSuccess)
            .execute()
    }
}
