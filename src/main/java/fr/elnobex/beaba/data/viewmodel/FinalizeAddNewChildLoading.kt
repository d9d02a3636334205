/*
 * Relays a loading flag to an optional callback and does nothing when the callback is null.
 */
package fr.elnobex.beaba.data.viewmodel

private class FinalizeAddNewChildLoading(private val onLoading: ((Boolean) -> Unit)?) :
    (Boolean) -> Unit {

    override fun invoke(isLoading: Boolean) {
        onLoading?.invoke(isLoading)
    }
}
