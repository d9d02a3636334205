package fr.elnobex.beaba.data.usecase.user

import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

/**
 * Removes the user's profile picture and returns the updated user.
 */
class DeletePicture(
    private val repository: UserRepository
) : UseCase<User>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * Runs on the IO dispatcher passed to UseCase, keeping the network call off the main thread.
     */
    override suspend fun executeOnBackground(): User = repository.deletePictureAsync()
}
