/*
 * Pages through an ingredient search from IngredientsApi for Paging, asking for 15 results per
 * call with the given query and the access token from NetworkingManager. Each load posts Loading
 * to networkState, then Success or Error. Failures come back as LoadResult.Error and are not
 * thrown. The page requested comes from an internal counter, not from the key Paging passes in, so
 * successive loads fetch successive pages.
 */
package fr.elnobex.beaba.data.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import fr.elnobex.beaba.data.exception.ApiException
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.data.network.NetworkState
import fr.elnobex.beaba.data.network.api.IngredientsApi
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchFilterIngredientDataSource(private val networkingManager: NetworkingManager,
                                       private val api: IngredientsApi,
                                       private val query: String?,
                                       private val currentIngredientList: List<OnBoardingIngredient>? = null) : PagingSource<Int, OnBoardingIngredient>() {


    /**
     * Page number sent with the next request. It starts at 1 and rises by one only after a page
     * loads without error, so a failed load asks for the same page again.
     */
    private var lastRequestedPage = 1
    private val _networkState = MutableLiveData<NetworkState>()
    val networkState: LiveData<NetworkState>
        get() = _networkState


    /**
     * Returns the prevKey of the page nearest the anchor. It returns null when there is no anchor
     * or no page near it.
     */
    override fun getRefreshKey(state: PagingState<Int, OnBoardingIngredient>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OnBoardingIngredient> {
        // Loading is posted before moving to the IO dispatcher, so observers see it even when the
        // request fails at once.
        _networkState.postValue(NetworkState.Loading)
        return withContext(Dispatchers.IO) {
            try {
                // A null body becomes an IllegalStateException, which the general catch below
                // turns into an error with no message.
                val response = api.searchAsync(networkingManager.accessTokenNullable,
                        query,lastRequestedPage, 15).await().body()
                        ?: throw IllegalStateException("Result is empty")
                // Number of pages of 15 entries, rounded up
                val totalPages =
                        (if ((response.payload.totalCount?.rem(15)
                                ?: 0) > 0) 1 else 0) + (response.payload.totalCount?.div(15)
                                ?: 0)

                // For example, a totalCount of 31 gives 2 full pages plus 1 partial page, so 3
                // pages. A null or zero totalCount gives 0 pages, so the first page is the last.
                val loadResult = LoadResult.Page(
                        data = response.payload.result,
                        prevKey = if (lastRequestedPage == 1) null else lastRequestedPage - 1,
                        nextKey = if (lastRequestedPage >= totalPages) null else lastRequestedPage)
                // The counter rises only after the Page is built, so prevKey and nextKey above are
                // worked out from the page just fetched.
                lastRequestedPage++
                withContext(Dispatchers.Main) {
                    _networkState.postValue(NetworkState.Success)
                }

                return@withContext loadResult
            } catch (exception: SocketTimeoutException) {
                withContext(Dispatchers.Main) {
                    _networkState.postValue(NetworkState.Error(exception.message))
                }
                return@withContext LoadResult.Error(exception)
            } catch (exception: UnknownHostException) {
                withContext(Dispatchers.Main) {
                    _networkState.postValue(NetworkState.Error(exception.message))
                }
                return@withContext LoadResult.Error(exception)
            } catch (exception: ApiException) {
                // ApiException supplies its own errorMessage rather than the exception message
                // used for the network failures above.
                withContext(Dispatchers.Main) {
                    _networkState.postValue(NetworkState.Error(exception.errorMessage))
                }
                return@withContext LoadResult.Error(exception)
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    _networkState.postValue(NetworkState.Error())
                }
                return@withContext LoadResult.Error(exception)
            }
        }
    }

}
