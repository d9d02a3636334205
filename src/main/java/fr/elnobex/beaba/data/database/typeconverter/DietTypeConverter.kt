/*
 * Maps Diet to an integer column through its dietId and back; reading any stored value outside 0
 * to 3 throws IllegalArgumentException.
 */
package fr.elnobex.beaba.data.database.typeconverter

import androidx.room.TypeConverter
import fr.elnobex.beaba.data.model.Diet

class DietTypeConverter {

    @TypeConverter
    fun fromID(id: Int): Diet = when (id) {
        0 -> Diet.Omnivore
        1 -> Diet.Pesco
        2 -> Diet.Lacto
        3 -> Diet.PorkFree
        else -> throw IllegalArgumentException("Not a valid Diet")
    }

    @TypeConverter
    fun fromDiet(diet: Diet): Int = diet.dietId.id

}
