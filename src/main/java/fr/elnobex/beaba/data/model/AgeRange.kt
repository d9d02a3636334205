/*
 * Holds an age category id with its inclusive year range and parses it from JSON through Gson. A
 * non-object element gives null, while a missing id, min or max throws JsonParseException.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import fr.elnobex.beaba.data.utility.getInt
import java.lang.reflect.Type

data class AgeRange(
        val id: Int,
        val range: IntRange,
) {

    /**
     * Registered as a Gson deserializer through the companion object, so the type can be parsed
     * with no separate adapter class.
     */
    companion object : JsonDeserializer<AgeRange?> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AgeRange? {
            val jsonObject = json as? JsonObject
            return if (jsonObject != null) {
                val id = jsonObject.getInt("id") ?: throw JsonParseException("id must not be null")
                // Both bounds are inclusive; if min is greater than max, for example 6 and 3, the
                // range is empty.
                val range = IntRange(
                    jsonObject.getInt("min") ?: throw JsonParseException("min must not be null"),
                    jsonObject.getInt("max") ?: throw JsonParseException("max must not be null"),
                )

                AgeRange(id, range)
            } else {
                // Null and non-object JSON both produce null rather than an error.
                null
            }
        }

    }

}
