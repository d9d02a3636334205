/*
 * Wraps a String as a one-translation StringLocalizedValue, tagged with the default Locale unless
 * another is passed.
 */
@file:JvmName("TranslationKt")

package fr.elnobex.beaba.data.model

import java.util.Locale

@JvmOverloads
fun String.toLocalizedValue(locale: Locale = Locale.getDefault()): LocalizedValue.StringLocalizedValue {
    return LocalizedValue.StringLocalizedValue(arrayOf(Translation(this, locale)))
}
