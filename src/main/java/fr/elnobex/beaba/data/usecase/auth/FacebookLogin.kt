/*
 * Signs in with a Facebook access token and locale, then loads the user profile from the API; work
 * runs on the IO dispatcher and the result is delivered on Main.
 */
package fr.elnobex.beaba.data.usecase.auth

import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.AuthRepository
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class FacebookLogin(private val authRepository: AuthRepository,
                    private val userRepository: UserRepository,
                    private val facebookAccessToken: String,
                    private val locale: String) : UseCase<User>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * If the login call throws, the user fetch is skipped.
     */
    override suspend fun executeOnBackground(): User {
        authRepository.facebookLogin(facebookAccessToken, locale)
        return userRepository.getUserFromApiAsync()
    }

}
