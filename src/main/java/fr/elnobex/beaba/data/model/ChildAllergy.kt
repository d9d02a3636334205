package fr.elnobex.beaba.data.model

/**
 * Links one child to one allergy by their remote identifiers only.
 */
data class ChildAllergy (
    val child: RemoteID,

    val allergy: RemoteID
)
