/*
 * Suspends the coroutine for one second, then passes the given children list unchanged to the
 * success callback.
 */
package fr.elnobex.beaba.data.viewmodel

import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import kotlinx.coroutines.delay

private suspend fun notifySuccessAfterDelay(
    onSuccess: (List<ChildWithItsAllergy>) -> Unit,
    result: List<ChildWithItsAllergy>
) {
    delay(1000)
    onSuccess(result)
}
