/*
 * Room entity for the child table, keyed by childID and holding picture, name, birth date and
 * diet; equality, hashing and toString all read every field.
 */
package fr.elnobex.beaba.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "child")
class Child {

    @PrimaryKey
    lateinit var childID: RemoteID
    var picture: UriImage? = null
    lateinit var name: String
    lateinit var dateOfBirth: Date
    lateinit var diet: Diet

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Child) return false

        if (childID != other.childID) return false
        if (picture != other.picture) return false
        if (name != other.name) return false
        if (dateOfBirth != other.dateOfBirth) return false
        if (diet != other.diet) return false

        return true
    }

    /**
     * Mixes the same five fields that equals compares, with a null picture counted as 0, so equal
     * children always hash equally.
     */
    override fun hashCode(): Int {
        var result = childID.hashCode()
        result = 31 * result + (picture?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + dateOfBirth.hashCode()
        result = 31 * result + diet.hashCode()
        return result
    }

    override fun toString(): String {
        return "Child(childID=$childID, picture=$picture, name='$name', dateOfBirth=$dateOfBirth, diet=$diet)"
    }
}
