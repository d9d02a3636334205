package fr.elnobex.beaba.data.usecase.user

import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

/**
 * Disables the account on the API; the repository then deletes the local user.
 */
class DisableUser(
    private val repository: UserRepository
) : UseCase<Unit>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * Unit here is kotlin.Unit, not the model Unit, which this file does not import.
     */
    override suspend fun executeOnBackground() = repository.disableUser()
}
