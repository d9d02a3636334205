/*
 * Pairs a locale string with its display name in a mutable data class.
 */
package fr.elnobex.beaba.data.model

data class BeabaLocale(var locale: String, var name: String)
