/*
 * Room entity for an allergy, keyed by a RemoteID, whose title is stored as a localized value. Its
 * companion object acts as a Gson deserializer. It reads "id" as a RemoteID.RealID and stores
 * "name" as a single translation tagged with the device's default locale. Unlike AgeRange, it
 * never returns null and throws for missing input instead.
 */
package fr.elnobex.beaba.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.elnobex.beaba.data.utility.getInt
import fr.elnobex.beaba.data.utility.getString
import java.lang.reflect.Type
import java.util.Locale

@Entity(tableName = "allergy")
data class Allergy(
    @PrimaryKey
    var allergyID: RemoteID,
    var localizedTitle: LocalizedValue.StringLocalizedValue
) : Filterable {
    companion object : JsonDeserializer<Allergy> {
        override fun deserialize(
            jsonElement: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Allergy {
            // A null element throws here, and asJsonObject throws IllegalStateException when the
            // element is not an object.
            val jsonObject = jsonElement?.asJsonObject ?: throw JsonParseException("This field must not be null")
            // Both "id" and "name" are required, and a missing value throws JsonParseException.
            return Allergy(RemoteID.RealID(jsonObject.getInt("id") ?: throw JsonParseException("This field must not be null")),
            LocalizedValue.StringLocalizedValue(arrayOf(
                    Translation(
                            jsonObject.getString("name") ?: throw JsonParseException("This field must not be null"),
                            Locale.getDefault()
                    ))
            )
            )
        }
    }

}
