/*
 * Relays a loading flag to an optional callback, so a null callback makes it a no-op.
 */
package fr.elnobex.beaba.data.viewmodel

private class GetAllAllergiesLoading(private val onLoading: ((Boolean) -> Unit)?) :
    (Boolean) -> Unit {

    override fun invoke(isLoading: Boolean) {
        onLoading?.invoke(isLoading)
    }
}
