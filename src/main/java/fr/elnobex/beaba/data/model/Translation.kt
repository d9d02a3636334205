/*
 * One text tagged with the Locale it is written in; data-class equality compares both.
 */
package fr.elnobex.beaba.data.model

import java.util.Locale

data class Translation(val value: String, val locale: Locale)
