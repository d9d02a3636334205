/*
 * Holds one question-and-answer pair with a mutable isOpened flag that starts false.
 */
package fr.elnobex.beaba.data.model

data class FAQ(
    val question: String,
    val answer: String,
    var isOpened: Boolean = false,
)
