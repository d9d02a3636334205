/*
 * Wraps an optional error callback as a function; a null callback ignores errors.
 */
package fr.elnobex.beaba.data.viewmodel

class UpdateChildNameErrorHandler(
    private val onError: ((Throwable) -> Unit)?
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        onError?.invoke(it)
    }
}
