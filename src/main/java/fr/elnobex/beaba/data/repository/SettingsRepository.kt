/*
 * Fetches the app's link set from the settings API and unwraps it, throwing parseException on any
 * failed response or missing payload. The companion's creator builds an anonymous implementation
 * from two positional arguments.
 */
package fr.elnobex.beaba.data.repository

import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.BeabaLinks
import fr.elnobex.beaba.data.network.api.SettingsApi
import fr.elnobex.beaba.data.utility.Provider
import fr.elnobex.beaba.ui.extension.parseException

interface SettingsRepository {

    val settingsApi: SettingsApi

    val networkingManager: NetworkingManager

    /**
     * Awaits the deferred call; a success status with a null body or null payload throws just like
     * an error status.
     */
    suspend fun getBeabaLinks(): BeabaLinks =
        settingsApi.getLinksAsync().await().run {
            if (isSuccessful) {
                body()?.payload ?: throw parseException()
            } else {
                throw parseException()
            }
        }

    @Suppress("unused")
    companion object :
        Provider<SettingsRepository>() {

        /**
         * Expects at least two args, ordered SettingsApi then NetworkingManager; each is
         * type-checked before the casts below, so those casts cannot fail.
         */
        override fun creator(args: Array<out Any>): SettingsRepository {

            if (args[0] !is SettingsApi) {
                throw IllegalArgumentException("args[0] must be a SettingsApi")
            }
            if (args[1] !is NetworkingManager) {
                throw IllegalArgumentException("args[1] must be a NetworkingManager")
            }

            return object :
                SettingsRepository {

                override val settingsApi: SettingsApi = args[0] as SettingsApi
                override val networkingManager: NetworkingManager = args[1] as NetworkingManager
            }
        }
    }
}
