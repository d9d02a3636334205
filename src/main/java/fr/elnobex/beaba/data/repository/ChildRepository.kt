package fr.elnobex.beaba.data.repository

import fr.elnobex.beaba.data.database.dao.ChildDao
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.network.api.AllergyApi
import fr.elnobex.beaba.data.network.api.ChildApi
import fr.elnobex.beaba.data.utility.Provider

import java.io.File
import java.util.Date

/**
 * Contract for children and their allergies, covering both the local cache and the api;
 * identifiers passed in are local IDs, not server IDs.
 */
interface ChildRepository {

    /**
     * Add a new child with its allergies to the cache and api
     *
     * @param childWithItsAllergy - the child and its allergies
     *
     * @return added child
     */
    suspend fun addNewChildAndItsAllergies(childWithItsAllergy: ChildWithItsAllergy) : ChildWithItsAllergy

    /**
     * Get all children connected to the parent with their allergies and diet
     *
     * @return list of children with their allergies
     */
    suspend fun getAllChildrenAndTheirAllergies() : List<ChildWithItsAllergy>

    /**
     * Get all allergies
     *
     * @return list of all allergies available
     */
    suspend fun getAllAllergiesFromApiAsync() : List<Allergy>

    /**
     * Get a child with its allergies by its local ID
     *
     * @param childID local ID of child
     *
     * @return the child with its allergies and diet if any
     */
    suspend fun getChildWithItsAllergiesById(childID: Int) : ChildWithItsAllergy

    /**
     * Update child name
     *
     * @param childID - local child ID
     * @param name - new child name
     * @param dateOfBirth - new child dob
     *
     * @return updated child
     */
    suspend fun updateChildName(childID: Int, name: String? = null, dateOfBirth: Date? = null) : ChildWithItsAllergy

    /**
     * Update child diet
     *
     * @param childID - local child ID
     * @param diet - new child diet
     *
     * @return updated child
     */
    suspend fun updateChildDiet(childID: Int, diet: Diet) : ChildWithItsAllergy

    /**
     * Update child with its allergies
     *
     * @param childID - local child ID
     * @param allergies - the child with its allergies
     *
     * @return the child with its allergies
     */
    suspend fun updateChildWithItsAllergies(childID: Int, allergies: List<Allergy>) : ChildWithItsAllergy

    /**
     * Remove the child with all its information from the cache and api
     *
     * @param id - Local child id
     *
     * @return List of children and their allergies
     */
    suspend fun removeChild(id: Int) : List<ChildWithItsAllergy>

    /**
     * Remove the child picture
     *
     * @param id - Local child id
     *
     * @return Child with its allergies
     */
    suspend fun removeChildPicture(id: Int) : ChildWithItsAllergy

    /**
     * Post child image to api
     *
     * @param childID - local child ID
     * @param image - file image
     */
    suspend fun postChildAvatar(childID: Int, image: File)

    /**
     * Builds ChildRepositoryImpl from positional args in the order ChildDao, ChildApi, AllergyApi,
     * NetworkingManager.
     */
    companion object : Provider<ChildRepository>() {
        override fun creator(args: Array<out Any>): ChildRepository {
            // Each argument's type is checked before casting, so a misordered call fails with the
            // matching message; fewer than four args throws on indexing instead.
            require(args[0] is ChildDao) { "args[0] must be a ChildDao" }
            require(args[1] is ChildApi) { "args[1] must be a ChildApi" }
            require(args[2] is AllergyApi) { "args[2] must be a AllergyApi" }
            require(args[3] is NetworkingManager) { "args[3] must be a NetworkingManager" }
            return ChildRepositoryImpl(
                dao = args[0] as ChildDao,
                childApi = args[1] as ChildApi,
                allergyApi = args[2] as AllergyApi,
                networkingManager = args[3] as NetworkingManager
            )
        }
    }
}
