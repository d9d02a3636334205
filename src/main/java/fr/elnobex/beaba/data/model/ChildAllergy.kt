/*
 * Room join row pairing one child with one allergy; the two IDs together form the key.
 */
package fr.elnobex.beaba.data.model

import androidx.room.Entity

@Entity(tableName = "child_allergy", primaryKeys = ["child", "allergy"])
data class ChildAllergy (
    val child: RemoteID,

    val allergy: RemoteID
)
