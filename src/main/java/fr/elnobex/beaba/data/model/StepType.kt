/*
 * Closed set of step kinds, each a singleton with an integer id. The companion lets Gson turn a
 * JSON integer into one of these singletons and lists the cases that can be iterated.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.elnobex.beaba.data.utility.CaseIterable
import java.lang.reflect.Type

sealed class StepType {

    object FreeStep : StepType() {
        override val id = 0
    }

    object Weighing : StepType() {
        override val id = 1
    }

    object Mixing : StepType() {
        override val id = 2
    }

    object Baking : StepType() {
        override val id = 3
    }

    object Other : StepType() {
        override val id = 0
    }

    abstract val id: Int

    companion object : JsonDeserializer<StepType>, CaseIterable<StepType> {

        /**
         * Other is not in this array, so iterating values yields only the four cases with ids 0 to
         * 3.
         */
        private val stepTypes = arrayOf(FreeStep, Weighing, Mixing, Baking)
        override val values: Array<StepType>
            get() = stepTypes

        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): StepType {

            // A null element gives a null int and raises JsonParseException. Integers outside 0 to
            // 4, for example 5, raise IllegalArgumentException instead, and the JSON value 4
            // yields Other.
            return when (json?.asInt) {
                0 -> FreeStep
                1 -> Weighing
                2 -> Mixing
                3 -> Baking
                4 -> Other
                null -> throw JsonParseException("Not a step")
                else -> throw IllegalArgumentException("This is not a step")
            }
        }
    }
}
