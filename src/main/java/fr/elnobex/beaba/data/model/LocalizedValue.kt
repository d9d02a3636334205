/*
 * Models a displayable string in one of two forms. It is either an Android string resource
 * resolved through a Context, or a set of per-locale translations chosen against preferred
 * locales. The translation form overrides equality and hashing to compare array contents, because
 * the generated data-class versions compare arrays by identity.
 */
package fr.elnobex.beaba.data.model

import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import java.util.Arrays
import java.util.Locale

sealed class LocalizedValue {
    class ResLocalizedValue(private val stringRes: Int) : LocalizedValue() {
        fun localizedValue(context: Context): String {
            return context.getString(stringRes)
        }
    }

    data class StringLocalizedValue(var translations: Array<Translation>) : LocalizedValue() {
        /// Returns the best localized string for all the user's preferred languages
        val localizedValue: String
            get() = this.localizedValueFor(null)

        /// Returns the best localized string for the given array of preferred languages
        fun localizedValueFor(preferredLanguages: Array<Locale>? = null): String {
            // A null or empty argument falls back to the locales of the system configuration, not
            // a caller-supplied list.
            val languages = if (preferredLanguages == null || preferredLanguages.isEmpty()) {
                val localList = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
                localList.toArray()
            } else {
                preferredLanguages
            }

            // Matching uses exact Locale equality, so a translation tagged fr does not match
            // fr_FR. The result keeps the order of translations, not the order of the preferred
            // languages.
            val availableLocalizations = translations.map { it.locale }.filter { languages.contains(it) }
            // With no match, the first translation is returned at once; for example, translations
            // [en, de] with languages [fr] yield the en value.
            val bestLocalization = if (availableLocalizations.isEmpty() && translations.isNotEmpty()) {
                return translations[0].value
            } else availableLocalizations[0]

            // Scans again for the chosen locale, and the first translation wins if a locale
            // appears twice.
            val localizedValue = translations.filter { bestLocalization == it.locale }
            return if (localizedValue.isEmpty()) "" else localizedValue[0].value
        }

        private fun LocaleListCompat.toArray(): Array<Locale> {
            // Copies each entry into an array, asserting that get returns non-null for every index
            // below size().
            return Array(size()) { get(it)!! }
        }

        /**
         * Two instances are equal when their translation arrays hold equal elements in the same
         * order.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StringLocalizedValue) return false

            if (!Arrays.equals(translations, other.translations)) return false

            return true
        }

        override fun hashCode(): Int {
            return Arrays.hashCode(translations)
        }
    }
}
