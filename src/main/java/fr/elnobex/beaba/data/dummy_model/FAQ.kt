/*
 * Holds one question-and-answer entry as a title and description.
 */
package fr.elnobex.beaba.data.dummy_model

@Deprecated("title and description must be stored in ressources")
data class FAQ (
        var title: String,
        var description: String
)
