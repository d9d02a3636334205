/*
 * Lists all children paired with their allergies, passed straight through from the repository.
 */
package fr.elnobex.beaba.data.usecase.child

import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

class GetAllChildrenAndTheirAllergies(
    private val childRepository: ChildRepository
) : UseCase<List<ChildWithItsAllergy>>(Dispatchers.IO, Dispatchers.Main) {
    override suspend fun executeOnBackground(): List<ChildWithItsAllergy> {
        // This matches GetAllChildren call for call, so either use case can serve this read.
        return childRepository.getAllChildrenAndTheirAllergies()
    }
}
