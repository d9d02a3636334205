package fr.elnobex.beaba.data.usecase.user

import com.google.gson.JsonObject

import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

/**
 * Sends the current and the new password; the stored user is left as it is.
 */
class UpdateUserPassword(
    private val repository: UserRepository,
    private val updatePasswordInfo: Map<String, Any>
) : UseCase<JsonObject>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * Returns the raw JsonObject of the response; no User model is built from it.
     */
    override suspend fun executeOnBackground(): JsonObject = repository.updateUserPasswordAsync(updatePasswordInfo)
}
