/*
 * Stores Locale as a BCP 47 language tag; reading an ill-formed tag makes Locale.Builder throw
 * IllformedLocaleException.
 */
package fr.elnobex.beaba.data.database.typeconverter

import androidx.room.TypeConverter
import java.util.Locale

class LocaleTypeConverter {

    @TypeConverter
    fun fromString(tag: String): Locale = Locale.Builder().setLanguageTag(tag).build()

    @TypeConverter
    fun fromLocale(locale: Locale): String = locale.toLanguageTag()

}
