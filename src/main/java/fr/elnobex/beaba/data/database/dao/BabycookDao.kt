/*
 * Room data access for the babycook table: a blocking lookup of one row by name, a live list of
 * all rows, a replacing insert and a full wipe.
 */
package fr.elnobex.beaba.data.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.elnobex.beaba.data.model.Babycook

@Dao
abstract class BabycookDao {

    @Query("SELECT * FROM babycook WHERE name = :name LIMIT 1")
    abstract fun getBabycookInfo(name: String): Babycook

    /**
     * Room re-runs this query off the main thread each time the table changes and emits the new
     * list.
     */
    @Query("SELECT * FROM babycook")
    abstract fun getAllBabycook(): LiveData<List<Babycook>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertBabycook(babycook: Babycook)

    @Query("DELETE FROM babycook")
    abstract fun clearTable()

}
