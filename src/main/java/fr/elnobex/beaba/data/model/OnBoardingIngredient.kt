/*
 * Models one ingredient with a quantity, a unit and an optional preparation, and supplies a Gson
 * deserializer for it. The deserializer reads the required fields and fails on any that is absent.
 * It marks every result as ElementOfSearch instead of the constructor default AlreadyUsed.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import fr.elnobex.beaba.data.utility.getFloat
import fr.elnobex.beaba.data.utility.getInt
import fr.elnobex.beaba.data.utility.getString
import java.lang.reflect.Type

/**
 * Model for [OnBoardingIngredient]
 */

data class OnBoardingIngredient(
    @SerializedName("id") val ingredientId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("quantity") var quantity: Float?,
    @SerializedName("unitId") val unitId: Int,
    @SerializedName("unit") val unitLabel: String,
    @SerializedName("preparation") val preparation: String? = null,
    var type: IngredientType = IngredientType.AlreadyUsed
) {

    companion object : JsonDeserializer<OnBoardingIngredient> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): OnBoardingIngredient {
            // A null or non-object element stops parsing here with JsonParseException.
            val jsonObject = json as? JsonObject ?: throw JsonParseException("Not a recipe")

            // id, name, unitId and unit are required; a null lookup aborts with a message naming
            // the key.
            val ingredientId = jsonObject.getInt("id")
                ?: throw JsonParseException("No id found")
            val name = jsonObject.getString("name")
                ?: throw JsonParseException("No name found")
            // quantity and preparation stay optional and pass through as null.
            val quantity = jsonObject.getFloat("quantity")
            val unitId = jsonObject.getInt("unitId")
                ?: throw JsonParseException("No unitId found")
            val unitLabel = jsonObject.getString("unit")
                ?: throw JsonParseException("No unit found")
            val preparation = jsonObject.getString("preparation")

            // type is forced to ElementOfSearch, so parsed ingredients differ from ones built with
            // the defaults.
            return OnBoardingIngredient(
                ingredientId = ingredientId,
                name = name,
                quantity = quantity,
                unitId = unitId,
                unitLabel = unitLabel,
                preparation = preparation,
                type = IngredientType.ElementOfSearch
            )
        }
    }
}
