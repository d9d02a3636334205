/*
 * Forwards the throwable captured at construction to the error callback, as a suspend step.
 */
package fr.elnobex.beaba.data.viewmodel

import kotlinx.coroutines.CoroutineScope

private class DeliverAllergiesError(
    private val onError: (Throwable) -> Unit,
    private val t: Throwable
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        onError.invoke(t)
    }
}
