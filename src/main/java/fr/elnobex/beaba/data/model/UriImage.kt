/*
 * An Image whose source is a URI string, which may be null and can be reassigned.
 */
package fr.elnobex.beaba.data.model

data class UriImage(var uri: String?): Image()
