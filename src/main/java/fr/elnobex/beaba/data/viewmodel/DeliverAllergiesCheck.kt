/*
 * Hands an already built allergy check list to the success callback, as a suspend step that takes
 * a coroutine scope.
 */
package fr.elnobex.beaba.data.viewmodel

import fr.elnobex.beaba.data.model.Allergy

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope

private class DeliverAllergiesCheck(
    private val onSuccess: (List<Pair<Allergy, Boolean>>) -> Unit,
    private val listOfAllergiesCheck: List<Pair<Allergy, Boolean>>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The callback gets the list given at construction, as is.
        onSuccess.invoke(listOfAllergiesCheck)
    }
}
