/*
 * Mutable postal address whose parts may each be null and default to null.
 */
package fr.elnobex.beaba.data.model

data class PostalAddress(
    var street: String? = null,
    var city: String? = null,
    var postalCode: String? = null,
    var country: String? = null
)
