/*
 * Models the four seasons as singletons, each with a numeric id and a string resource that getName
 * turns into a localized name. The companion lists the seasons for iteration and, when registered
 * with Gson, converts a JSON integer into the matching season.
 */
package fr.elnobex.beaba.data.model

import android.content.Context
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.utility.CaseIterable
import java.lang.reflect.Type

sealed class Season {

    abstract val id: Int
    abstract val stringRes: Int

    object Winter : Season() {
        override val id = 1
        override val stringRes = R.string.embedded_data_season_winter
    }

    object Spring : Season() {
        override val id = 2
        override val stringRes = R.string.embedded_data_season_spring
    }

    object Summer : Season() {
        override val id = 3
        override val stringRes = R.string.embedded_data_season_summer
    }

    object Fall : Season() {
        override val id = 4
        override val stringRes = R.string.embedded_data_season_fall
    }

    fun getName(context: Context): String = context.getString(stringRes)

    companion object: CaseIterable<Season>, JsonDeserializer<Season> {
        // Listed in id order, 1 through 4.
        override val values = arrayOf(Winter, Spring, Summer, Fall)

        override fun deserialize(
                json: JsonElement?,
                typeOfT: Type?,
                context: JsonDeserializationContext?
        ): Season {
            // A null element throws JsonParseException; otherwise the element is read as an int,
            // so a JSON value of 3 yields Summer.
            json?.let {
                return getSeasonById(json.asInt) ?: throw JsonParseException("Season parsing is wrong")
            }
            throw JsonParseException("Season parsing is wrong")
        }

        // Any id outside 1 to 4 throws IllegalArgumentException here, so that exception, not
        // JsonParseException, reaches the caller of deserialize.
        private fun getSeasonById(id: Int): Season = when (id) {
            1 -> Winter
            2 -> Spring
            3 -> Summer
            4 -> Fall
            else -> throw IllegalArgumentException("$id is not a season ID")
        }
    }
}
