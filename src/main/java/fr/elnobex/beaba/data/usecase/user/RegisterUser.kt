package fr.elnobex.beaba.data.usecase.user

import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

/**
 * Creates the account from the registration fields and returns the new user.
 */
class RegisterUser(
    private val repository: UserRepository,
    private val registerInformation: Map<String, Any>
) : UseCase<User>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * The map is sent unchanged; field names and their validation are left to the caller and the
     * API.
     */
    override suspend fun executeOnBackground(): User = repository.registerUserAsync(registerInformation)
}
