/*
 * Lets Room store Date values as Long milliseconds since the epoch and read them back.
 */
package fr.elnobex.beaba.data.database.typeconverter

import androidx.room.TypeConverter
import java.util.Date

internal class DateTypeConverter {

    @TypeConverter
    fun fromTimestamp(time: Long): Date = Date(time)

    @TypeConverter
    fun fromDate(date: Date): Long = date.time

}
