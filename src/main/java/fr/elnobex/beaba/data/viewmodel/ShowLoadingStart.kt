/*
 * A suspend step that reports the start of loading by sending true to an optional callback, and
 * does nothing without one.
 */
package fr.elnobex.beaba.data.viewmodel

import kotlinx.coroutines.CoroutineScope

private class ShowLoadingStart(
    private val onLoading: ((Boolean) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        onLoading?.invoke(true)
    }
}
