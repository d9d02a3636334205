package fr.elnobex.beaba.data.usecase.user

import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

/**
 * Fetches the user from the API; the repository also saves it locally.
 */
class GetUserFromRemote(
    private val repository: UserRepository
) : UseCase<User>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * Always calls the API; GetLocalUser reads the stored user without a network call.
     */
    override suspend fun executeOnBackground(): User = repository.getUserFromApiAsync()
}
