/*
 * Holds two newsletter opt-in flags, both off by default.
 */
package fr.elnobex.beaba.data.model

data class NewsletterPreferences (
    var beaba: Boolean = false,
    var thirdParty: Boolean = false)
