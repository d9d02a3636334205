package fr.elnobex.beaba.data.usecase.user

import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

/**
 * Asks the API to send a password reset to the given e-mail; returns the API's message.
 */
class ResetPassword(
    private val repository: UserRepository,
    private val emailInfo: Map<String, Any>
) : UseCase<String>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * emailInfo is sent unchanged; the returned string is the API's message for the user.
     */
    override suspend fun executeOnBackground(): String = repository.resetPasswordAsync(emailInfo)
}
