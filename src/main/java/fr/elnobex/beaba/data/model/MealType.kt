/*
 * Defines the fixed meal types as singleton objects, each carrying a numeric id and a string
 * resource. The companion lists them through CaseIterable. As a Gson JsonDeserializer, it also
 * turns a JSON integer into the matching singleton, throwing JsonParseException for a null element
 * or an unknown number.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.utility.CaseIterable
import java.lang.reflect.Type

sealed class MealType {
    object Lunch : MealType() {
        override val id: Int = 1
        override val stringRes: Int = R.string.embedded_data_meal_type_lunch
    }

    object Snack : MealType() {
        override val id: Int = 2
        override val stringRes: Int = R.string.embedded_data_meal_type_snack
    }

    object Diner : MealType() {
        override val id: Int = 3
        override val stringRes: Int = R.string.embedded_data_meal_type_diner
    }

    abstract val id: Int

    abstract val stringRes: Int

    companion object : CaseIterable<MealType>, JsonDeserializer<MealType> {
        private val mealTypes by lazy { arrayOf<MealType>(Lunch, Snack, Diner) }

        override val values: Array<MealType>
            get() = mealTypes

        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MealType {
            // A null element is rejected before asInt is read.
            json ?: throw JsonParseException("Must not be null")

            // Matches literal numbers, so these must stay in step with each object's id; for
            // example, 2 gives Snack and 4 throws.
            return when (json.asInt) {
                1 -> Lunch
                2 -> Snack
                3 -> Diner
                else -> throw JsonParseException("Not a MealType")
            }
        }
    }
}
