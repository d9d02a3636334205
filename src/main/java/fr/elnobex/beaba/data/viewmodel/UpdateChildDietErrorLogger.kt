/*
 * One shared instance gives each throwable, with the ChildViewModel tag and a message, to the
 * imported error helper.
 */
package fr.elnobex.beaba.data.viewmodel

import fr.elnobex.beaba.ui.extension.error

internal object UpdateChildDietErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error("ChildViewModel", "getAllAllergies: ", error)
    }
}
