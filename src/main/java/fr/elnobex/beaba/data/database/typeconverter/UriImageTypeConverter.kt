/*
 * Stores UriImage as its uri string; null passes through in both directions, so the column may
 * hold NULL.
 */
package fr.elnobex.beaba.data.database.typeconverter

import androidx.room.TypeConverter
import fr.elnobex.beaba.data.model.UriImage

class UriImageTypeConverter {

    @TypeConverter
    fun fromUri(uri: String?): UriImage? {
        return uri?.let { UriImage(uri) }
    }

    @TypeConverter
    fun fromImage(image: UriImage?) = image?.uri

}
