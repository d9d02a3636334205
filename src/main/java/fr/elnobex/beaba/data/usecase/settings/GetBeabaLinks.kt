/*
 * Wraps the settings repository's links lookup as a UseCase whose result is the BeabaLinks value
 * the repository returns, unchanged.
 */
package fr.elnobex.beaba.data.usecase.settings

import fr.elnobex.beaba.data.model.BeabaLinks
import fr.elnobex.beaba.data.repository.SettingsRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class GetBeabaLinks(private val repository: SettingsRepository) : UseCase<BeabaLinks>(Dispatchers.IO,
    Dispatchers.Main){
    override suspend fun executeOnBackground(): BeabaLinks {
        return repository.getBeabaLinks()
    }
}
