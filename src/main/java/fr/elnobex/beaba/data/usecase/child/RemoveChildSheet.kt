/*
 * Deletes a child's record through the repository using the child's remote id.
 */
package fr.elnobex.beaba.data.usecase.child

import fr.elnobex.beaba.data.model.Child
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

class RemoveChildSheet(
    private val childRepository:ChildRepository,
    private val child:Child
): UseCase<Unit>(Dispatchers.IO, Dispatchers.Main) {


    override suspend fun executeOnBackground() {
        // The cast throws ClassCastException unless child.childID is a RemoteID.RealID.
        childRepository.removeChild((child.childID as RemoteID.RealID).id)
    }


}
