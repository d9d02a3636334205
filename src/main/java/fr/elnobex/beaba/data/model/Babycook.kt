/*
 * Room entity for a Babycook device, keyed by name, with an optional ip and port.
 */
package fr.elnobex.beaba.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "babycook")
class Babycook(@PrimaryKey val name: String,
               val ip: String? = null,
               val port: Int? = null)
