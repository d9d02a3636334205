/*
 * Stores Gender as its single character and rebuilds it on read; only 'm' and 'f' are accepted,
 * and anything else throws IllegalArgumentException.
 */
package fr.elnobex.beaba.data.database.typeconverter

import androidx.room.TypeConverter
import fr.elnobex.beaba.data.model.Gender

class GenderTypeConverter {

    @TypeConverter
    fun fromChar(char: Char): Gender = when(char){
        'm' -> Gender.Male()
        'f' -> Gender.Female()
        else -> throw IllegalArgumentException("MLust be 'm' or 'f'")
    }

    @TypeConverter
    fun fromGender(gender: Gender) = gender.char

}
