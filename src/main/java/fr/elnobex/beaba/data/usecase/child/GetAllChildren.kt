/*
 * Returns every child with its allergies as the repository provides them.
 */
package fr.elnobex.beaba.data.usecase.child

import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

class GetAllChildren (
    private val childRepository: ChildRepository
): UseCase<List<ChildWithItsAllergy>>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): List<ChildWithItsAllergy> {
        // This is the same repository call as GetAllChildrenAndTheirAllergies, so both use cases
        // yield identical data.
        return childRepository.getAllChildrenAndTheirAllergies()
    }

}
