/*
 * Models an API error as a code and a message. Its companion is a Gson deserializer that checks
 * three JSON shapes in a fixed order and fills only the message, so the code keeps its default.
 */
package fr.elnobex.beaba.data.network.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import fr.elnobex.beaba.data.utility.getString
import java.lang.reflect.Type

data class BeabaErrorResponse(
        @SerializedName("errorCode") var errorCode: Int = -1,
        @SerializedName("errorMessage", alternate = ["error_description"]) var errorMessage: String = ""
) {

    /**
     * Starting point for the deserializer: code -1 and "Unknown error", which is kept when no
     * shape matches.
     */
    constructor() : this(-1, "Unknown error")

    companion object : JsonDeserializer<BeabaErrorResponse> {
        override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): BeabaErrorResponse {
            // A null element fails here. No branch below sets errorCode, so it always stays -1.
            val json = element?.asJsonObject ?: throw JsonParseException("Json is null for BeabaErrorResponse::class")
            val response = BeabaErrorResponse()
            if (json.has("payload")) {
                val error = json.getAsJsonObject("payload")
                response.errorMessage = error!!.getString("errorMessage") ?: ""
            } else if (json.has("error") && json.has("error_description")) {
                // Auth errors keep their code as the message, others use the description
                response.errorMessage = when (json.getString("error")) {
                    // For example, error "invalid_grant" with any description gives the message
                    // "invalid_grant".
                    INVALID_GRANT, SHOULD_RESET_PASSWORD -> json.getString("error")
                    else -> json.getString("error_description")
                } ?: ""
            } else if (json.has("error")) {
                // Reached only when error_description is absent, so "error" is read as an object
                // holding a message.
                response.errorMessage = json.getAsJsonObject("error")!!.getString("message") ?: ""
            }
            return response
        }

    }
}
