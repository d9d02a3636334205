/*
 * Passes a throwable to the imported error helper with the "ChildViewModel" tag and a
 * "getAllAllergies: " prefix.
 */
package fr.elnobex.beaba.data.viewmodel

import fr.elnobex.beaba.ui.extension.error

internal object GetAllAllergiesErrorLogger : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        error("ChildViewModel", "getAllAllergies: ", t)
    }
}
