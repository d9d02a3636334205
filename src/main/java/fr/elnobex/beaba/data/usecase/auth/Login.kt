/*
 * Signs in with email and password, then returns the user fetched from the API, with work on IO
 * and the result on Main.
 */
package fr.elnobex.beaba.data.usecase.auth

import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.AuthRepository
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class Login(private val authRepository: AuthRepository,
            private val userRepository: UserRepository,
            private val email: String,
            private val password: String) : UseCase<User>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * A failing login throws before the user fetch runs.
     */
    override suspend fun executeOnBackground(): User {
        authRepository.login(email, password)
        return userRepository.getUserFromApiAsync()
    }

}
