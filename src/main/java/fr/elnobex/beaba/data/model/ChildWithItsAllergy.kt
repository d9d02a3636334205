/*
 * Pairs a child with its allergies for Room and converts that pair to and from JSON with Gson.
 * Room fills the allergies through child_allergy join rows, matching childID to the child column
 * and allergyID to the allergy column. The companion object is both deserializer and serializer,
 * so one object can serve as the Gson type adapter. Deserializing reads a child object with nested
 * allergenics and diets arrays. Serializing writes name, birthdate, allergy IDs and diet IDs, but
 * not the child ID or avatar.
 */
package fr.elnobex.beaba.data.model

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import fr.elnobex.beaba.data.utility.getInt
import fr.elnobex.beaba.data.utility.getString
import fr.elnobex.beaba.data.utility.putProperty

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Locale

data class ChildWithItsAllergy(
    @Embedded
    val child: Child,

    @Relation(
        parentColumn = "childID",
        entityColumn = "allergyID",
        associateBy = Junction(ChildAllergy::class, parentColumn = "child", entityColumn = "allergy")
    )
    val allergies: List<Allergy>
) {

    companion object : JsonDeserializer<ChildWithItsAllergy>, JsonSerializer<ChildWithItsAllergy> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): ChildWithItsAllergy {
            // A missing or JSON-null element stops parsing at once with JsonParseException.
            val jsonObject = json?.asJsonObject ?: throw JsonParseException("This field must not be null")

            fun parseChild(): Child {
                return Child().apply {
                    // id and name are required, and a null from the getters throws
                    // JsonParseException. The ID is wrapped as a RealID.
                    childID = RemoteID.RealID(jsonObject.getInt("id") ?: throw JsonParseException("This field must not be null"))
                    name = jsonObject.getString("name") ?: throw JsonParseException("This field must not be null")
                    // Birthdate is read as year-month-day, for example 2020-03-15, while serialize
                    // writes day-month-year.
                    dateOfBirth = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(jsonObject.getString("birthdate"))
                    jsonObject.getString("avatar")?.let { picture = UriImage(it) }
                    // Only the first entry of diets counts. Its id maps 1 to Pesco, 2 to Lacto and
                    // 3 to PorkFree, and an empty array, a missing id or any other number gives
                    // Omnivore. For example, [{id:2},{id:1}] yields Lacto.
                    diet = jsonObject.getAsJsonArray("diets").takeIf {
                        it.size() != 0
                    }?.get(0)?.asJsonObject?.let {
                        it.getInt("id")
                    }.let {
                        when (it) {
                            1 -> Diet.Pesco
                            2 -> Diet.Lacto
                            3 -> Diet.PorkFree
                            else -> Diet.Omnivore
                        }
                    }
                }
            }

            fun parseAllergies(): List<Allergy> {
                // Each allergen becomes an Allergy with its required id and a single translation
                // of its required name, tagged with the device's default locale.
                return jsonObject.getAsJsonArray("allergenics").map { jsonAllergy ->
                    jsonAllergy.asJsonObject.let {
                        val id = RemoteID.RealID(it.getInt("id") ?: throw JsonParseException("This field must not be null"))
                        val value = LocalizedValue.StringLocalizedValue(
                            arrayOf(Translation(
                                value = it.getString("name") ?: throw JsonParseException("This field must not be null"),
                                locale = Locale.getDefault()
                            ))
                        )
                        Allergy(id, value)
                    }
                }
            }

            return ChildWithItsAllergy(parseChild(), parseAllergies())
        }

        override fun serialize(
            src: ChildWithItsAllergy?,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement = JsonObject().run {
            // A null source is rejected before any property is written, and the child's name must
            // also be set.
            src ?: throw IllegalArgumentException("`name` must not be null")
            putProperty("name", src.child.name ?: throw IllegalArgumentException("`name` must not be null"))
            // A birth date of 15 March 2020 is written as 15-03-2020.
            putProperty("birthdate", SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(src.child.dateOfBirth))
            val gson = Gson()
            add(
                "allergenics",
                gson.toJsonTree(src.allergies.map { it.allergyID.takeIf { optional -> optional is RemoteID.RealID }?.let { id -> (id as RemoteID.RealID).id } ?: throw IllegalArgumentException("`allergyID` is not optional") })
            )
            // Omnivore is sent as an empty diets array rather than its ID 0, which the
            // deserializer reads back as Omnivore. Other diets send a one-element array holding
            // their ID.
            if (src.child.diet != Diet.Omnivore) {
                add("diets", gson.toJsonTree(arrayOf(src.child.diet.dietId.id)))
            } else {
                add("diets", JsonArray())
            }
            this
        }
    }
}
