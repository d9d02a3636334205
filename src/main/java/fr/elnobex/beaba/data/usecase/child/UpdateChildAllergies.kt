/*
 * Saves the allergies checked for one child through the child repository and returns the updated
 * child with its allergy.
 */
package fr.elnobex.beaba.data.usecase.child

import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class UpdateChildAllergies(
    private val childRepository: ChildRepository,
    private val childID: Int,
    private val allergies: List<Pair<Allergy, Boolean>>
) : UseCase<ChildWithItsAllergy>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): ChildWithItsAllergy {
        // The filtering runs in makeJobAsync on Dispatchers.Default and is awaited before the
        // repository call, so [(A, true), (B, false)] sends [A] and an empty or all-false list
        // sends an empty list.
        return childRepository.updateChildWithItsAllergies(childID, makeJobAsync(Dispatchers.Default) {
            allergies.filter { it.second }.map { it.first }
        }.await())
    }
}
