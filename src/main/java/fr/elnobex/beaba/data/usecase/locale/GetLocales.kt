package fr.elnobex.beaba.data.usecase.locale

import fr.elnobex.beaba.data.repository.LocaleRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * Fetches every locale from the repository on Dispatchers.IO, typed Any? as the repository returns
 * it.
 */
class GetLocales(private val localeRepository: LocaleRepository) : UseCase<Any?>(
    Dispatchers.IO,
    Dispatchers.Main) {
    override suspend fun executeOnBackground() = localeRepository.getAllLocalesAsync()
}
