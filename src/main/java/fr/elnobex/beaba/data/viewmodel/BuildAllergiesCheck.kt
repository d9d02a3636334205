/*
 * Pairs each allergy the view model holds with whether this child has it, as a suspend step that
 * takes a coroutine scope.
 */
package fr.elnobex.beaba.data.viewmodel

import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.ChildWithItsAllergy

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope

private class BuildAllergiesCheck(
    private val viewModel: ChildViewModel,
    private val child: ChildWithItsAllergy
) : suspend (CoroutineScope) -> List<Pair<Allergy, Boolean>> {
    override suspend operator fun invoke(scope: CoroutineScope): List<Pair<Allergy, Boolean>> {
        // The result keeps the view model's order and size, and contains depends on how Allergy
        // compares for equality.
        return viewModel.allergies.map { allergy ->
            allergy to child.allergies.contains(allergy)
        }
    }
}
