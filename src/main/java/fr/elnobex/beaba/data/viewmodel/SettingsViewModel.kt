/*
 * Supplies BeabaLinks to callers through callbacks, and its Provider companion builds the
 * ViewModel only when args[0] is a SettingsRepository. Links from the first successful
 * GetBeabaLinks run stay in memory, so later calls go straight to onSuccess and never call
 * onLoading.
 */
package fr.elnobex.beaba.data.viewmodel

import androidx.lifecycle.ViewModel

import fr.elnobex.beaba.data.model.BeabaLinks
import fr.elnobex.beaba.data.repository.SettingsRepository
import fr.elnobex.beaba.data.usecase.settings.GetBeabaLinks
import fr.elnobex.beaba.data.utility.Provider

class SettingsViewModel(val settingsRepository: SettingsRepository) : ViewModel() {
    companion object : Provider<SettingsViewModel>() {
        private const val TAG = "SettingsViewModel"
        override fun creator(args: Array<out Any>): SettingsViewModel {
            if (args[0] !is SettingsRepository) {
                throw IllegalArgumentException("args[0] must be a SettingsRepository")
            }
            return SettingsViewModel(args[0] as SettingsRepository)
        }
    }

    // Filled after the first successful fetch and served from memory afterwards
    private var beabaLinks: BeabaLinks? = null
    fun getBeabaLinks(
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (BeabaLinks) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (beabaLinks == null) {
            GetBeabaLinks(settingsRepository)
                .doOnLoading(onLoading ?: {})
                .doOnSuccess {
                    // The links are stored before onSuccess runs, so a call made from inside that
                    // callback already reads the cache.
                    beabaLinks = it
                    onSuccess(it)
                }
                .doOnError(onError)
                .execute()
        } else {
            onSuccess(beabaLinks!!)
        }
    }
}
