/*
 * Room access to the user table: count, read one row, insert, delete all, and replace the stored
 * user in one step.
 */
package fr.elnobex.beaba.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import fr.elnobex.beaba.data.model.User

@Dao
abstract class UserDao {

    //TODO Find a way to have a proper query working with Coroutines and Date ?
    @Query("SELECT COUNT(*) FROM user")
    abstract fun getUserCountAsync(): Int

    @Query("SELECT * FROM user LIMIT 1")
    abstract fun getUserAsync(): User

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUserAsync(user: User)

    @Query("DELETE FROM user")
    abstract fun deleteUser(): Int

    /**
     * Room runs the delete and the insert in one transaction, so a failed insert also undoes the
     * delete and leaves the old user in place.
     */
    @Transaction
    open fun setUserAsync(user: User) {
        deleteUser()
        insertUserAsync(user)
    }

}
