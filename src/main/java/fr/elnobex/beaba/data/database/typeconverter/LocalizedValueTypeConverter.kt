/*
 * Reads a stored string as a localized value with a single translation tagged with the device's
 * current default locale, and writes the value's localizedValue back.
 */
package fr.elnobex.beaba.data.database.typeconverter

import androidx.room.TypeConverter
import fr.elnobex.beaba.data.model.LocalizedValue
import fr.elnobex.beaba.data.model.Translation
import java.util.Locale

class LocalizedValueTypeConverter {

    @TypeConverter
    fun fromString(value: String) = LocalizedValue.StringLocalizedValue(arrayOf(Translation(value, Locale.getDefault())))

    @TypeConverter
    fun fromLocalizedValue(localizedValue: LocalizedValue.StringLocalizedValue) = localizedValue.localizedValue

}
