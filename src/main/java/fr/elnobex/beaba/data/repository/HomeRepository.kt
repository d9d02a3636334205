/*
 * Loads the home payload through HomeApi and awaits the deferred response, throwing a Throwable on
 * failure. The companion Provider builds an anonymous implementation whose init blocks type-check
 * and assign args[0] as HomeApi, then args[1] as NetworkingManager.
 */
package fr.elnobex.beaba.data.repository

import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.Home
import fr.elnobex.beaba.data.network.api.HomeApi
import fr.elnobex.beaba.data.utility.Provider
import java.util.Locale

interface HomeRepository {

    val homeApi: HomeApi
    val networkingManager: NetworkingManager

    suspend fun getHomeAsync(isSmart: Boolean): Home {
        // The token may be null, and the locale tag has '-' replaced by '_', so en-US is sent as
        // en_US.
        val response = homeApi.getHomeAsync(
            networkingManager.accessTokenNullable,
            Locale.getDefault().toLanguageTag().replace('-', '_'),
            isSmart
        ).await()

        // A successful response without a body or payload also counts as failure; the message is
        // the error body text, or the fixed fallback.
        if (!response.isSuccessful || response.body()?.payload == null)
            throw Throwable(response.errorBody()?.string() ?: "Not as success")

        // The !! assertions hold because the check above already rejected a null body or payload.
        return response.body()!!.payload!!
    }

    companion object : Provider<HomeRepository>() {
        override fun creator(args: Array<out Any>): HomeRepository =
            object : HomeRepository {
                override val homeApi: HomeApi

                init {
                    if (args[0] !is HomeApi) throw IllegalArgumentException("args[0] must be a HomeApi")
                    homeApi = args[0] as HomeApi
                }

                override val networkingManager: NetworkingManager

                init {
                    if (args[1] !is NetworkingManager) throw IllegalArgumentException("args[1] must be a NetworkingManager")
                    networkingManager = args[1] as NetworkingManager
                }
            }

    }
}
