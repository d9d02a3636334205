/*
 * Exposes authentication to the UI through callbacks instead of return values. Email login,
 * Facebook login and logout are passed to use-case objects, which get the repositories, have their
 * callbacks attached and are then executed. Token refresh and access-token reads call
 * AuthRepository directly in a coroutine on the IO dispatcher. Instances come only from the
 * companion Provider, which receives an untyped argument array.
 */
package fr.elnobex.beaba.data.viewmodel

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel

import fr.elnobex.beaba.data.model.OAuthToken
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.repository.AuthRepository
import fr.elnobex.beaba.data.repository.UserRepository
import fr.elnobex.beaba.data.usecase.auth.FacebookLogin
import fr.elnobex.beaba.data.usecase.auth.Login
import fr.elnobex.beaba.data.usecase.auth.Logout
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.ui.extension.error

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthViewModel private constructor(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    companion object : Provider<AuthViewModel>() {
        /**
         * The argument array is positional: index 0 must be an AuthRepository and index 1 a
         * UserRepository, or IllegalArgumentException is thrown. An array with fewer than two
         * elements fails on indexing before that check, and extra elements are ignored.
         */
        override fun creator(args: Array<out Any>): AuthViewModel {
            if (args[0] !is AuthRepository) {
                throw IllegalArgumentException("args[0] must be a AuthRepository")
            } else if (args[1] !is UserRepository) {
                throw IllegalArgumentException("args[1] must be a UserRepository")
            }
            val authRepository = args[0] as AuthRepository
            val userRepository = args[1] as UserRepository
            return AuthViewModel(authRepository, userRepository)
        }
    }

    fun login(
        email: String,
        password: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (User) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Nothing is returned here, so results reach the caller only through onLoading, onSuccess
        // and onError, registered on the use case before execute().
        Login(authRepository, userRepository, email, password)
            .doOnLoading(onLoading)
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    fun facebookLogin(
        facebookAccessToken: String,
        locale: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (User) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // This is the same chain as login, but the use case takes the Facebook access token and
        // locale in place of email and password.
        FacebookLogin(authRepository, userRepository, facebookAccessToken, locale)
            .doOnLoading(onLoading)
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    fun refreshToken(
        onSuccess: (OAuthToken) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // onSuccess runs on the IO thread while onError is switched to Main, so a success handler
        // that touches views must move to the main thread itself.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = authRepository.refreshToken()
                onSuccess(result)
            } catch (throwable: Throwable) {
                error("AuthViewModel", "refreshToken: ", throwable)
                withContext(Dispatchers.Main) {
                    onError(throwable)
                }
            }
        }
    }

    fun logout(context: Context, onSuccess: (Unit) -> Unit) {
        // Only success is reported, with a Unit value, and the use case also receives the Context.
        Logout(authRepository, context)
            .doOnSuccess(onSuccess)
            .execute()
    }

    fun getAccessToken(
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Unlike refreshToken, both callbacks run on the IO thread, and a failure is logged only
        // at debug level as the throwable's string form.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = authRepository.getAccessToken()
                onSuccess(result)
            } catch (throwable: Throwable) {
                Log.d("AuthViewModel", "getAccessToken: $throwable")
                onError(throwable)
            }
        }
    }

    fun getAccessTokenNullable(
        onSuccess: (String?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // This follows the same pattern as getAccessToken, but a null from the repository goes to
        // onSuccess unchanged and is not treated as an error.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = authRepository.getAccessTokenNullable()
                onSuccess(result)
            } catch (throwable: Throwable) {
                Log.d("AuthViewModel", "getAccessTokenNullable: $throwable")
                onError(throwable)
            }
        }
    }
}
