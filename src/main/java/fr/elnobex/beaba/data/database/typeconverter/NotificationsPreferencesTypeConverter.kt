/*
 * Packs four notification switches into one integer column and back: bit 0 dailyMenu, bit 1
 * recipeOfTheMonth, bit 2 myRecipes, bit 3 globalNotifications. Any higher bits are ignored on
 * read.
 */
package fr.elnobex.beaba.data.database.typeconverter

import androidx.room.TypeConverter
import fr.elnobex.beaba.data.model.NotificationsPreferences
import fr.elnobex.beaba.data.utility.toInt

class NotificationsPreferencesTypeConverter {

    @TypeConverter
    fun fromBitMask(bitmask: Int): NotificationsPreferences {
        //Perform bitwise and for each value
        val dailyMenu = bitmask and 1 == 1
        val recipeOfTheMonth = bitmask and 2 == 2
        val myRecipes = bitmask and 4 == 4
        val globalNotifications = bitmask and 8 == 8

        return NotificationsPreferences(dailyMenu = dailyMenu, recipeOfTheMonth = recipeOfTheMonth, myRecipes = myRecipes, globalNotifications = globalNotifications)
    }

    @TypeConverter
    fun fromNotificationsPreferences(notificationsPreferences: NotificationsPreferences): Int {
        // The bits are disjoint, so xor acts as or; if toInt gives 1 for true, dailyMenu and
        // myRecipes set give 1 xor 4 = 5, and globalNotifications would add 8.
        val dailyMenu = notificationsPreferences.dailyMenu.toInt() xor (notificationsPreferences.recipeOfTheMonth.toInt() shl 1) xor (notificationsPreferences.myRecipes.toInt() shl 2)
        val globalNotifications = dailyMenu xor (notificationsPreferences.globalNotifications.toInt() shl 3)
        return globalNotifications
    }
}
