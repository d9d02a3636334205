/*
 * Generic envelope pairing a typed payload with a success flag that defaults to false.
 */
package fr.elnobex.beaba.data.network.response

import com.google.gson.annotations.SerializedName

data class BeabaResponse<T>(
        @SerializedName("payload") val payload: T,
        @SerializedName("success") val success: Boolean = false
)
