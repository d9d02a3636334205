package fr.elnobex.beaba.data.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.data.network.NetworkState
import fr.elnobex.beaba.data.repository.RecipeFilterRepository
import fr.elnobex.beaba.data.usecase.recipe.GetAllergies
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.ui.extension.error

import kotlinx.coroutines.flow.Flow

class RecipeFilterViewModel(private val recipeFilterRepository: RecipeFilterRepository) :
    ViewModel() {
    private val searchQuery = MutableLiveData<String>()

    companion object : Provider<RecipeFilterViewModel>() {
        private const val TAG = "RecipeFilterViewModel"
        override fun creator(args: Array<out Any>): RecipeFilterViewModel {
            // The size is checked first, so args[0] below cannot throw an index exception.
            if (args.isEmpty()) {
                throw IllegalArgumentException("args must not be empty")
            }
            if (args[0] !is RecipeFilterRepository) {
                throw IllegalArgumentException("args[0] must be a RecipeFilterRepository")
            }
            return RecipeFilterViewModel(
                args[0] as RecipeFilterRepository
            )
        }
    }

    /**
     * Retrieves the list of allergies.
     * @param onLoading A function that will be executed when the allergies are loading.
     * @param onError A function that will be executed when an error occurs while fetching the allergies.
     * @param onSuccess A function that will be executed when the allergies are successfully fetched. The function takes a list of [Allergy] objects as a parameter.
     */
    fun getAllAllergies(
        onLoading: ((Boolean) -> Unit)? = null, onError: (Throwable) -> Unit = {
            error(
                TAG, "getAllAllergies: ", it
            )
        }, onSuccess: (List<Allergy>) -> Unit
    ) {
        // Nothing is cached here, so every call starts a new fetch. When no error callback is
        // passed, errors are only logged under TAG.
        GetAllergies(recipeFilterRepository)
            .doOnLoading {
                onLoading?.invoke(it)
            }
            .doOnSuccess {
                onSuccess(it)
            }
            .doOnError(onError)
            .execute()
    }

    private val _ingredientsList = mutableListOf<OnBoardingIngredient>()
    /**
     * Returns a snapshot copy, so callers never see later changes and cannot change the backing
     * list.
     */
    val ingredientsList: List<OnBoardingIngredient>
        get() = _ingredientsList.toList()

    private val _onBoardingNetworkState = MutableLiveData<NetworkState>()
    val onBoardingNetworkState: LiveData<NetworkState>
        get() = _onBoardingNetworkState

    /**
     * Exposed only as LiveData, so outside code can observe it but cannot post to it.
     */
    private var _onBoardingError = MutableLiveData<Int>()
    val onBoardingError: LiveData<Int>
        get() = _onBoardingError

    suspend fun fetchFilterIngredient(filterQuery: String? = null): Flow<PagingData<OnBoardingIngredient>> {
        // cachedIn ties the paging cache to viewModelScope, so collectors share loaded pages and
        // keep them through configuration changes. Each call builds a new cached flow.
        return recipeFilterRepository.searchFilterIngredient(filterQuery).cachedIn(viewModelScope)
    }

    fun searchFilterIngredient(query: String?) {
        // postValue can be called from any thread. Values posted close together may merge, so only
        // the last one is delivered.
        searchQuery.postValue(query)
    }

}
