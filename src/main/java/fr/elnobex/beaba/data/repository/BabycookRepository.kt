package fr.elnobex.beaba.data.repository

import androidx.lifecycle.LiveData

import fr.elnobex.beaba.data.database.dao.BabycookDao
import fr.elnobex.beaba.data.model.Babycook
import fr.elnobex.beaba.data.utility.Provider

/**
 * Repository over the local cooking helper table; every method delegates directly to the dao.
 */
interface BabycookRepository {

    /** Babycook dao **/
    val dao: BabycookDao

    companion object : Provider<BabycookRepository>() {
        override fun creator(args: Array<out Any>): BabycookRepository {
            // Exactly one argument is accepted, and it must be the BabycookDao.
            require(args.isNotEmpty() && args.size == 1) { "args must contain BabycookDao" }
            require(args[0] is BabycookDao) { "args[0] must be a BabycookDao" }
            return object : BabycookRepository {
                override val dao: BabycookDao = args[0] as BabycookDao
            }
        }
    }

    /**
     * Get cooking helpers
     *
     * @return List of cooking helpers
     */
    suspend fun getAllBabycook(): LiveData<List<Babycook>> = dao.getAllBabycook()

    /**
     * Add cooking helper to the cache
     *
     * @param babycook
     */
    suspend fun insertBabycook(babycook: Babycook) = dao.insertBabycook(babycook)

    /**
     * Clear the list of cooking helpers
     */
    suspend fun clearBabycookList() = dao.clearTable()

    /**
     * Get the cooking helper information with its name
     *
     * @param name
     *
     * @return cooking helper
     */
    suspend fun getBabycookInfo(name: String): Babycook = dao.getBabycookInfo(name)
}
