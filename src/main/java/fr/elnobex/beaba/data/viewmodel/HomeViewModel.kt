/*
 * Loads the home data through the GetHomeAsync use case built on a HomeRepository. Results come
 * back only through the loading, success and error callbacks. Instances are built only by the
 * companion Provider, which requires a HomeRepository as its first argument.
 */
package fr.elnobex.beaba.data.viewmodel

import androidx.lifecycle.ViewModel

import fr.elnobex.beaba.data.model.Home
import fr.elnobex.beaba.data.repository.HomeRepository
import fr.elnobex.beaba.data.usecase.home.GetHomeAsync
import fr.elnobex.beaba.data.utility.Provider

class HomeViewModel private constructor(private val repository: HomeRepository) : ViewModel() {

    var refreshHome = false

    /**
     * Unlike EquipmentViewModel, onLoading is required here and is called directly.
     */
    fun getHomeAsync(isSmart: Boolean, onLoading: (Boolean) -> Unit, onSuccess: (Home) -> Unit, onError: ((Throwable) -> Unit)) {
        // isSmart is passed unchanged to the use case.
        GetHomeAsync(repository, isSmart).doOnLoading { onLoading(it) }.doOnSuccess { onSuccess.invoke(it) }.doOnError { onError.invoke(it) }.execute()
    }

    companion object : Provider<HomeViewModel>() {
        private const val TAG = "HomeViewModel"

        override fun creator(args: Array<out Any>): HomeViewModel {
            if (args.isEmpty()) throw IllegalArgumentException("args must not be empty")
            // Any other first argument throws IllegalArgumentException before a ViewModel is
            // built.
            if (args[0] !is HomeRepository) throw IllegalArgumentException("args[0] must be a HomeRepository")
            val repository = args[0] as HomeRepository
            return HomeViewModel(repository)
        }
    }
}
