/*
 * Ends the session by deleting the stored OAuth token, clearing all local database tables and
 * logging out of the Facebook SDK, on the IO dispatcher.
 */
package fr.elnobex.beaba.data.usecase.auth

import android.content.Context
import com.facebook.login.LoginManager
import fr.elnobex.beaba.data.database.BeabaDatabase
import fr.elnobex.beaba.data.repository.AuthRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class Logout(private val authRepository: AuthRepository,
             private val context: Context) : UseCase<Unit>(Dispatchers.IO, Dispatchers.Main) {


    /**
     * Each step runs only if the previous one returned without throwing.
     */
    override suspend fun executeOnBackground() {
        authRepository.deleteOAuthToken()

        // Clear database
        BeabaDatabase.get(context).clearAllTables()

        // Logout Facebook
        LoginManager.getInstance().logOut()
    }
}
