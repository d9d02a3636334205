/*
 * Fetches every allergy from the repository.
 */
package fr.elnobex.beaba.data.usecase.child

import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

class GetAllAllergies (
    private val childRepository: ChildRepository
): UseCase<List<Allergy>>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): List<Allergy> {
        // The result is returned as is, with no filtering or mapping.
        return childRepository.getAllAllergiesFromApiAsync()
    }


}
