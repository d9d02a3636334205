/*
 * Changes one child's date of birth through the child repository and returns the updated child
 * with its allergy.
 */
package fr.elnobex.beaba.data.usecase.child

import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers
import java.util.Date

class UpdateChildDateOfBirth(
    private val childRepository: ChildRepository,
    private val childID: Int,
    private val dateOfBirth: Date
) : UseCase<ChildWithItsAllergy>(Dispatchers.IO, Dispatchers.Main) {

    /**
     * The date goes to updateChildName as a named argument, and no name is passed.
     */
    override suspend fun executeOnBackground(): ChildWithItsAllergy =
        childRepository.updateChildName(childID, dateOfBirth = dateOfBirth)
}
