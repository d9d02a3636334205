/*
 * Sets one child's diet through the child repository and returns the updated child with its
 * allergy, inside a UseCase given Dispatchers.IO and Dispatchers.Main.
 */
package fr.elnobex.beaba.data.usecase.child

import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase
import kotlinx.coroutines.Dispatchers

class UpdateChildDiet(private val repository: ChildRepository, private val childID: Int, private val diet:Diet) : UseCase<ChildWithItsAllergy>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): ChildWithItsAllergy = repository.updateChildDiet(childID, diet)
}
