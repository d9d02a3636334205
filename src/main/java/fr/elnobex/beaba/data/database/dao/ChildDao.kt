package fr.elnobex.beaba.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.Child
import fr.elnobex.beaba.data.model.ChildAllergy
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.RemoteID
import java.util.Date

/**
 * Children, allergies and the child_allergy links between them. Int ids are the children's remote
 * ids, the value stored in the childID column.
 */
@Dao
abstract class ChildDao {

    /**
     * REPLACE deletes the row with the same key and inserts the new one, so an existing child is
     * overwritten with all the given fields.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChild(child: Child)

    /**
     * Allergies are shared by every child that links them; replacing one updates it for all of
     * them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllergies(vararg allergy: Allergy)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChildAllergies(childAllergies: List<ChildAllergy>)

    @Query("DELETE FROM child_allergy WHERE child = :childID")
    abstract fun deleteChildAllergies(childID: RemoteID)

    @Query("DELETE FROM child WHERE childID = :childID")
    abstract fun deleteChild(childID: RemoteID)

    @Query("SELECT * FROM child WHERE childID = :childID")
    abstract fun getChildByID(childID: RemoteID): Child

    /**
     * The transaction makes the child row and its allergy relation read as one consistent
     * snapshot.
     */
    @Transaction
    @Query("SELECT * FROM child WHERE childID = :childID")
    abstract fun getAllChildAllergiesByChildId(childID: RemoteID): ChildWithItsAllergy

    @Transaction
    @Query("SELECT * FROM child")
    abstract fun getAllChildrenWithTheirAllergies(): List<ChildWithItsAllergy>

    /**
     * Takes a plain Int, while the other queries take a RemoteID.
     */
    @Query("UPDATE child SET diet = :diet WHERE childID = :childID")
    abstract fun updateChildDiet(childID: Int, diet: Diet)

    @Query("UPDATE child SET name = :name WHERE childID = :childID")
    abstract fun updateChildName(childID: Int, name: String)

    @Query("UPDATE child SET dateOfBirth = :dateOfBirth WHERE childID = :childID")
    abstract fun updateChildDateOfBirth(childID: Int, dateOfBirth: Date)

    /**
     * Saves each child and its allergies; the child's former allergy links are replaced by the
     * given ones.
     */
    @Transaction
    open fun insertChildrenAndTheirAllergies(childrenWithTheirAllergies: List<ChildWithItsAllergy>) {
        // Runs in one transaction: if any child fails, no child of the list is saved.
        childrenWithTheirAllergies.forEach {
            insertChild(it.child)
            updateChildAllergies(it)
        }
    }

    /**
     * Replaces the allergy links of the child with the given allergies.
     */
    @Transaction
    open fun updateChildAllergies(childWithItsAllergy: ChildWithItsAllergy) {
        val childID = childWithItsAllergy.child.childID
        // Old links are removed first, so allergies missing from the new list stop being linked to
        // the child.
        deleteChildAllergies(childID)
        // Allergies are stored before the links, so each link points to a stored allergy.
        insertAllergies(*childWithItsAllergy.allergies.toTypedArray())
        insertChildAllergies(childWithItsAllergy.allergies.map { ChildAllergy(childID, it.allergyID) })
    }

    /**
     * Removes the child and its allergy links; the allergies themselves stay.
     */
    @Transaction
    open fun deleteChildWithId(childID: RemoteID) {
        // Links go first, so no child_allergy row is left pointing to a removed child.
        deleteChildAllergies(childID)
        deleteChild(childID)
    }
}
