/*
 * Relays each loading state to the optional callback, ignoring it entirely when no callback was
 * supplied.
 */
package fr.elnobex.beaba.data.viewmodel

private class UpdateChildNameLoadingForwarder(
    private val onLoading: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        onLoading?.invoke(isLoading)
    }
}
