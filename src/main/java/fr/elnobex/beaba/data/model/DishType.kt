/*
 * Maps dish categories to numeric ids and string resources: the Gson deserializer turns a JSON
 * integer into one of five singleton objects, values lists them in id order for iteration, and
 * getName resolves the label through an Android Context.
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

sealed class DishType {
    abstract val id: Int
    abstract val stringRes: Int

    companion object : JsonDeserializer<DishType>, CaseIterable<DishType> {
        /**
         * Lazy, so the array is built on first read, after the nested objects exist, rather than
         * while DishType itself is still initializing.
         */
        override val values by lazy { arrayOf(Soup, MainDish, Dessert, Drink, Other) }

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DishType {
            // A null element throws JsonParseException; a number such as 4 yields Drink, while 9
            // makes getDishTypeById throw IllegalArgumentException.
            json?.let { json.asInt.getDishTypeById()?.let { return it } }
            throw JsonParseException("DishType parsing is wrong")
        }

        private fun Int.getDishTypeById(): DishType = when (this) {
            1 -> Soup
            2 -> MainDish
            3 -> Dessert
            4 -> Drink
            5 -> Other
            else -> throw IllegalArgumentException("This is $this is not define")
        }
    }

    object Soup : DishType() {
        override val id: Int = 1
        override val stringRes: Int = R.string.embedded_data_dish_type_soup
    }

    object MainDish : DishType() {
        override val id: Int = 2
        override val stringRes: Int = R.string.embedded_data_dish_type_main_dish
    }

    object Dessert : DishType() {
        override val id: Int = 3
        override val stringRes: Int = R.string.embedded_data_dish_type_dessert
    }

    object Drink : DishType() {
        override val id: Int = 4
        override val stringRes: Int = R.string.embedded_data_dish_type_drink
    }

    object Other : DishType() {
        override val id: Int = 5
        override val stringRes: Int = R.string.embedded_data_dish_type_other
    }

    /**
     * The label comes from the Context's resources, so it follows that Context's configuration.
     */
    fun getName(context: Context): String = context.getString(stringRes)
}
