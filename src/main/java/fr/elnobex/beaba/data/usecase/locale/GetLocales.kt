/*
 * Wraps LocaleRepository.getAllLocalesAsync as a UseCase, so its result is the list of BeabaLocale
 * exactly as the repository returns it, with no filtering or sorting.
 */
package fr.elnobex.beaba.data.usecase.locale

import fr.elnobex.beaba.data.model.BeabaLocale
import fr.elnobex.beaba.data.repository.LocaleRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

/**
 * Fetches every locale from the repository on Dispatchers.IO.
 */
class GetLocales(private val localeRepository: LocaleRepository) : UseCase<List<BeabaLocale>>(
    Dispatchers.IO,
    Dispatchers.Main) {
    override suspend fun executeOnBackground() = localeRepository.getAllLocalesAsync()
}
