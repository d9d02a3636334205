/*
 * A unit of measure, stored in the Room table "unit" and built from JSON by a Gson deserializer in
 * the companion. The deserializer reads each field by its JSON key. It requires an integer id and
 * a name string, and wraps each text as a one-translation value in the default Locale.
 */
package fr.elnobex.beaba.data.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import fr.elnobex.beaba.data.utility.getBoolean
import fr.elnobex.beaba.data.utility.getInt
import fr.elnobex.beaba.data.utility.getString
import java.lang.reflect.Type

@Entity(tableName = "unit")
data class Unit(
    @PrimaryKey
    @SerializedName("id")
    val id: RemoteID,
    @SerializedName("name")
    val name: LocalizedValue.StringLocalizedValue,
    @SerializedName("sigle")
    val acronym: LocalizedValue.StringLocalizedValue?,
    @SerializedName("default")
    val isDefault: Boolean = false
) {

    @Keep
    companion object : JsonDeserializer<Unit> {

        @Throws(JsonParseException::class)
        override fun deserialize(jsonElement: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Unit {
            // A null element raises IllegalArgumentException rather than JsonParseException.
            val jsonObject = jsonElement?.asJsonObject ?: throw IllegalArgumentException("Must not be null")
            // The integer is wrapped as a RealID. A null from getInt raises JsonParseException.
            val id: RemoteID = jsonObject.getInt("id")?.let { RemoteID.RealID(it) } ?: throw JsonParseException("id mus not be null")
            val name = jsonObject.getString("name")?.toLocalizedValue() ?: throw JsonParseException("name must not be null")
            // The constructor allows a null acronym, so a missing "sigle" yields null.
            val acronym = jsonObject.getString("sigle")?.toLocalizedValue()
            // When getBoolean yields null, the flag falls back to false, the same as the
            // constructor default.
            val isDefault = jsonObject.getBoolean("default") ?: false

            return Unit(id, name, acronym, isDefault)
        }
    }
}
