/*
 * Writes each failure to the Android error log under the ChildViewModel tag, then calls the
 * wrapped callback with that throwable as its receiver.
 */
package fr.elnobex.beaba.data.viewmodel

import android.util.Log

private class AllChildrenAndAllergiesErrorLogger(
    private val onError: Throwable.() -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.e("ChildViewModel", "getAllChildrenAndTheirAllergies: ", error)
        onError(error)
    }
}
