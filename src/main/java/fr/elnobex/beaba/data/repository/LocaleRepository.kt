/*
 * Fetches every available locale through LocaleApi and returns the result list carried in the
 * response payload. A non-successful response is turned into an exception by parseException and
 * thrown. The companion Provider builds an anonymous implementation from args[0] as LocaleApi and
 * args[1] as NetworkingManager, throwing IllegalArgumentException on a type mismatch.
 */
package fr.elnobex.beaba.data.repository

import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.BeabaLocale
import fr.elnobex.beaba.data.network.api.LocaleApi
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.ui.extension.parseException

interface LocaleRepository {

    val localeApi: LocaleApi
    val networkingManager: NetworkingManager

    suspend fun getAllLocalesAsync(): List<BeabaLocale> {
        val response = localeApi.getAllLocalesAsync().await()

        if (!response.isSuccessful) throw response.parseException()

        // Unlike the home call, a missing body, payload or result yields an empty list rather than
        // an error.
        return response.body()?.payload?.result ?: emptyList()
    }

    companion object : Provider<LocaleRepository>() {
        override fun creator(args: Array<out Any>): LocaleRepository =
            object : LocaleRepository {
                override val localeApi: LocaleApi

                init {
                    if (args[0] !is LocaleApi) throw IllegalArgumentException("args[0] must be a LocaleApi")
                    localeApi = args[0] as LocaleApi
                }

                override val networkingManager: NetworkingManager

                init {
                    if (args[1] !is NetworkingManager) throw IllegalArgumentException("args[1] must be a NetworkingManager")
                    networkingManager = args[1] as NetworkingManager
                }
            }

    }
}
