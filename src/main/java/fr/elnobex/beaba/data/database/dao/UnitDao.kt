/*
 * Room access to the unit table: a bulk insert that replaces rows with clashing keys, a read of
 * all rows and a row count.
 */
package fr.elnobex.beaba.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.elnobex.beaba.data.model.Unit

@Dao
interface UnitDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUnits(units: List<Unit>)

    @Query("SELECT * FROM unit")
    fun getAllUnits(): List<Unit>

    @Query("SELECT COUNT(*) FROM unit")
    fun getCount(): Int

}
