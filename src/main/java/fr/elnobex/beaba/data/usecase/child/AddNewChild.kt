/*
 * Registers a new child together with the allergies ticked during onboarding. The flagged pairs
 * are reduced to a plain allergy list through makeJobAsync on Dispatchers.Default, awaited, then
 * sent with the child to the repository, whose result is returned.
 */
package fr.elnobex.beaba.data.usecase.child

import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.Child
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.UseCase

import kotlinx.coroutines.Dispatchers

class AddNewChild(
    private val childRepository: ChildRepository,
    private val onBoardingChild: Child,
    private val allergies: List<Pair<Allergy, Boolean>>
): UseCase<ChildWithItsAllergy>(Dispatchers.IO, Dispatchers.Main) {

    override suspend fun executeOnBackground(): ChildWithItsAllergy {
        val list = makeJobAsync(Dispatchers.Default) {
            // Keeps only pairs flagged true, e.g. [(A, true), (B, false)] gives [A].
            allergies.filter { it.second }
                .map(Pair<Allergy, Boolean>::first)
        }

        return childRepository
            .addNewChildAndItsAllergies(ChildWithItsAllergy(onBoardingChild, list.await()))
    }
}
