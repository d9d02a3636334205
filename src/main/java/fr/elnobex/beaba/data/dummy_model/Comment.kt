/*
 * Holds one comment entry: author name, date text and comment body.
 */
package fr.elnobex.beaba.data.dummy_model

@Deprecated("New Model available")
data class Comment(
        var name: String,
        var date: String,
        var comment: String
)
