/*
 * Serves the list of locales to callers through callbacks, and its Provider companion builds the
 * ViewModel only when args[0] is a LocaleRepository. The result of the first successful GetLocales
 * run is kept in memory and handed to later callers without loading again.
 */
package fr.elnobex.beaba.data.viewmodel

import androidx.lifecycle.ViewModel

import fr.elnobex.beaba.data.model.BeabaLocale
import fr.elnobex.beaba.data.repository.LocaleRepository
import fr.elnobex.beaba.data.usecase.locale.GetLocales
import fr.elnobex.beaba.data.utility.Provider

class LocaleViewModel(private val localeRepository: LocaleRepository) : ViewModel() {
    companion object : Provider<LocaleViewModel>() {
        private const val TAG = "LocaleViewModel"
        override fun creator(args: Array<out Any>): LocaleViewModel {
            // An empty args array fails here with an index error rather than with this message.
            if (args[0] !is LocaleRepository) {
                throw IllegalArgumentException("args[0] must be a LocaleRepository")
            }
            return LocaleViewModel(args[0] as LocaleRepository)
        }
    }

    // Filled after the first successful fetch and served from memory afterwards
    private var locales: List<BeabaLocale>? = null
    fun getAllLocales(
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (List<BeabaLocale>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Nothing is stored on error, so the next call fetches again.
        if (locales == null) {
            GetLocales(localeRepository)
                .doOnLoading(onLoading ?: {})
                .doOnSuccess {
                    locales = it
                    onSuccess(it)
                }
                .doOnError(onError)
                .execute()
        } else {
            onSuccess(locales!!)
        }
    }
}
