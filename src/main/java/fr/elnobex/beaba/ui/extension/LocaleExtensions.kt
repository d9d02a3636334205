package fr.elnobex.beaba.ui.extension

import java.util.Locale

/**
 * Countries whose users weigh in ounces rather than grams.
 */
private val imperialCountries = listOf("US", "LR", "MM")

/**
 * The current default locale written the way the app sends and stores it, with an underscore,
 * e.g. "fr_FR" or "en_US".
 */
fun currentLocaleWithTag(): String = Locale.getDefault().toLanguageTag().replace("-", "_")

/**
 * True when the current default locale's country uses the imperial system, so weights are shown
 * in ounces. It follows Locale.getDefault(), which LocaleManager sets from the app language.
 */
fun isUsingImperialSystem(): Boolean = Locale.getDefault().country in imperialCountries
