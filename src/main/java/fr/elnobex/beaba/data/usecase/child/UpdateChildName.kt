/*
 * Renames one child through the child repository and returns the updated child with its allergy.
 */
package fr.elnobex.beaba.data.usecase.child

import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class UpdateChildName(
    private val childRepository: ChildRepository,
    private val childID: Int,
    private val name: String
) : UseCase<ChildWithItsAllergy>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * Only the ID and the new name are passed, and the String is forwarded without any check, even
     * when empty.
     */
    override suspend fun executeOnBackground(): ChildWithItsAllergy =
        childRepository.updateChildName(childID, name)
}
