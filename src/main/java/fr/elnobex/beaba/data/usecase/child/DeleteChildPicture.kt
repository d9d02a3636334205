/*
 * Removes a child's picture through the repository and returns the updated child with its
 * allergies.
 */
package fr.elnobex.beaba.data.usecase.child

import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

class DeleteChildPicture(
    private val childRepository:ChildRepository,
    private val childID: RemoteID
): UseCase<ChildWithItsAllergy>(Dispatchers.IO, Dispatchers.Main) {


    override suspend fun executeOnBackground(): ChildWithItsAllergy {
        // The cast throws ClassCastException unless childID is a RemoteID.RealID.
        return childRepository.removeChildPicture((childID as RemoteID.RealID).id)
    }

}
