package fr.elnobex.beaba.data.usecase.user

import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

/**
 * Sends only the given fields to the API and returns the updated user.
 */
class UpdateUser(
    private val repository: UserRepository,
    private val updateInformation: Map<String, Any>
) : UseCase<User>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * updateInformation is passed unchanged; the result is the user the repository returns.
     */
    override suspend fun executeOnBackground(): User = repository.updateUserAsync(updateInformation)
}
