/*
 * Supplies placeholder images: a nested child placeholder holding an int taken from a given
 * variant or a random variant value, and a user profile placeholder holding a fixed drawable
 * resource.
 */
package fr.elnobex.beaba.data.model

import fr.elnobex.beaba.R

sealed class PlaceHolderImage : Image() {
    class ChildPlaceholder {
        var value: Int = 0
            private set

        constructor(value: Int = ChildPlaceholderVariant.randomValue()) {
            this.value = value
        }

        constructor(childPlaceholderVariant: ChildPlaceholderVariant) {
            value = childPlaceholderVariant.resValue
        }
    }

    object UserProfilePlaceholder : PlaceHolderImage() {
        val resValue: Int = R.drawable.ic_user
    }
}
