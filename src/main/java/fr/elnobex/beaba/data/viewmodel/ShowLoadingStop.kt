/*
 * A suspend step that sends false to an optional loading callback, mirroring the true from
 * ShowLoadingStart, and does nothing without a callback.
 */
package fr.elnobex.beaba.data.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class ShowLoadingStop(
    private val onLoading: ((Boolean) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        onLoading?.invoke(false)
    }
}
