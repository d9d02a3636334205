/*
 * Reply carrying a single flag, isSerialNumberRequired, read from the JSON key of the same name.
 */
package fr.elnobex.beaba.data.network.response

import com.google.gson.annotations.SerializedName

data class SerialNumberResponse(
        @SerializedName("isSerialNumberRequired") val isSerialNumberRequired: Boolean
)
