/*
 * Pages ingredient search results from the API into a paged list and posts Loading, Success or
 * Error to the shared LiveData around each request. The initial load builds a list that starts
 * with a basket header row and the already-chosen ingredients, then adds the first search results.
 * Later loads append only raw results. One page counter, starting at 1 and advanced only after a
 * page is delivered, picks the page every request asks for.
 */
package fr.elnobex.beaba.data.datasource

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.IngredientType
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.data.network.NetworkState
import fr.elnobex.beaba.data.network.api.IngredientsApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchIngredientDataSource(
    private val networkingManager: NetworkingManager,
    private val context: Context,
    private val api: IngredientsApi,
    private val query: String?,
    private val currentIngredientList: List<OnBoardingIngredient>,
    val _networkState: MutableLiveData<NetworkState>
) : PageKeyedDataSource<Int, OnBoardingIngredient>() {

    /**
     * Page number sent with the next request. Requests read this field and ignore params.key. The
     * postfix increments hand paging the page just loaded as its next key.
     */
    private var lastRequestedPage = 1

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, OnBoardingIngredient>
    ) {
        _networkState.postValue(NetworkState.Loading)
        // Each load runs in its own IO coroutine scope, not tied to any lifecycle, so the callback
        // is invoked from a background thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response =
                    api.searchAsync(
                        networkingManager.accessTokenNullable,
                        query,
                        lastRequestedPage,
                        params.requestedLoadSize
                    ).await()

                if (!response.isSuccessful) {
                    // A failed HTTP status throws a Throwable with no message, so the resulting
                    // Error state carries null.
                    throw Throwable()
                }

                val body = response.body() ?: throw IllegalStateException("Result is empty")

                // Existing selections are copied and re-tagged AlreadyUsed, so the originals keep
                // their type.
                val alreadyUsedIngredients = currentIngredientList
                    .map {
                        it.copy(type = IngredientType.AlreadyUsed)
                    }
                    .toMutableList()


                // The header row goes at index 0. With 2 selected ingredients and 20 results, the
                // first page holds 23 items: the header, 2 used and 20 results.
                alreadyUsedIngredients.add(
                    0,
                    OnBoardingIngredient(
                        -1,
                        context.getString(R.string.embedded_data_content_in_basket),
                        null,
                        -1,
                        "",
                        null,
                        IngredientType.ContentInBasket
                    )
                )

                val ingredients = body.payload.result
                ingredients.forEach {
                    // Each search result has its quantity cleared before it is shown.
                    it.quantity = null
                }
                alreadyUsedIngredients.addAll(ingredients)
                // The previous key is null because loadBefore never loads. The next key is 1 on
                // the first load, and the counter then moves to 2.
                callback.onResult(
                    alreadyUsedIngredients.toList(),
                    null,
                    lastRequestedPage++
                )
                withContext(Dispatchers.Main) {
                    _networkState.postValue(NetworkState.Success)
                }
            } catch (t: Throwable) {
                // Any failure skips the increment, so a later load asks for the same page again.
                withContext(Dispatchers.Main) {
                    _networkState.postValue(NetworkState.Error(t.message))
                }
            }
        }
    }

    // MARK: - PageKeyedDataSource
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, OnBoardingIngredient>) {
        // only appending after the initial load is supported
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, OnBoardingIngredient>) {
        requestNext(params, callback)
    }

    private fun requestNext(params: LoadParams<Int>, callback: LoadCallback<Int, OnBoardingIngredient>) {
        _networkState.postValue(NetworkState.Loading)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response =
                    api.searchAsync(
                        networkingManager.accessTokenNullable,
                        query,
                        lastRequestedPage,
                        params.requestedLoadSize
                    ).await()

                if (!response.isSuccessful) {
                    throw Throwable()
                }

                val body = response.body() ?: throw IllegalStateException("Result is empty")
                val ingredients = body.payload.result
                // Passes the counter's current value as the next key, then advances it. For
                // example, after the initial load this fetches page 2 and leaves the counter at 3.
                callback.onResult(ingredients, lastRequestedPage++)
                withContext(Dispatchers.Main) {
                    _networkState.postValue(NetworkState.Success)
                }
            } catch (t: Throwable) {
                withContext(Dispatchers.Main) {
                    _networkState.postValue(NetworkState.Error(t.message))
                }
            }
        }
    }
}
