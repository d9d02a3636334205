/*
 * Holds one recipe step as a type, title and description.
 */
package fr.elnobex.beaba.data.dummy_model

@Deprecated("New Model available")
data class Instruction (
        var type: String,
        var title: String,
        var description: String
)
