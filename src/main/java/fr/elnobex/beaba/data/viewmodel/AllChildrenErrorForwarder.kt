/*
 * Calls the optional error callback with each throwable as receiver; a null callback silently
 * drops errors.
 */
package fr.elnobex.beaba.data.viewmodel

private class AllChildrenErrorForwarder(
    private val onError: (Throwable.() -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onError?.invoke(error)
    }
}
