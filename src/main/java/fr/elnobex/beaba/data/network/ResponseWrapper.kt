/*
 * Pairs the observable result data with the observable state of the request that produces it.
 */
package fr.elnobex.beaba.data.network

import androidx.lifecycle.LiveData

data class ResponseWrapper<T>(
    val data: LiveData<T>,
    val networkStates: LiveData<NetworkState>
)
