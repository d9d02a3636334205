/*
 * Holds an optional image string and url, both defaulting to null.
 */
package fr.elnobex.beaba.data.model

data class HomeNews(
        var image: String? = null,

        var url: String? = null
)
