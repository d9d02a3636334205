/*
 * Packs both newsletter opt-ins into one integer column: bit 0 holds beaba and bit 1 holds
 * thirdParty.
 */
package fr.elnobex.beaba.data.database.typeconverter

import androidx.room.TypeConverter
import fr.elnobex.beaba.data.model.NewsletterPreferences
import fr.elnobex.beaba.data.utility.toInt

class NewsletterPreferencesTypeConverter {

    @TypeConverter
    fun fromBitmask(bitmask: Int): NewsletterPreferences {
        //Perform bitwise and for each value
        val beaba = bitmask and 1 == 1
        val thirdParty = bitmask and 2 == 2

        return NewsletterPreferences(beaba = beaba, thirdParty = thirdParty)
    }

    @TypeConverter
    fun fromNewsletterPreferences(newsletterPreferences: NewsletterPreferences): Int {
        // The shifted bits never overlap, so xor acts as or; if toInt gives 1 for true, both flags
        // set give 1 xor 2 = 3, which fromBitmask reads back as both true.
        val beaba = newsletterPreferences.beaba.toInt() xor (newsletterPreferences.thirdParty.toInt() shl 1)
        return beaba
    }
}
