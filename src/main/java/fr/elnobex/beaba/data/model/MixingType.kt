/*
 * Defines three mixing types as singletons with ids and string resources, and finds one from a
 * nullable id.
 */
package fr.elnobex.beaba.data.model

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.utility.CaseIterable

sealed class MixingType {
    object Chopped: MixingType() {
        override val id: Int = 1
        override val stringRes: Int = R.string.embedded_mixing_type_chopped
    }

    object Mixed: MixingType() {
        override val id: Int = 2
        override val stringRes: Int = R.string.embedded_mixing_type_mixed
    }

    object Smooth: MixingType() {
        override val id: Int = 3
        override val stringRes: Int = R.string.embedded_mixing_type_smooth
    }

    abstract val id: Int

    abstract val stringRes: Int

    companion object : CaseIterable<MixingType> {
        /**
         * Listed in reverse id order, so values yields Smooth, Mixed, Chopped.
         */
        private val mixingTypes = arrayOf(Smooth, Mixed, Chopped)
        override val values: Array<MixingType>
            get() = mixingTypes

        /**
         * Returns null for a null or unmatched id; for example, 2 gives Mixed and 5 gives null.
         */
        fun getById(id: Int?): MixingType? {
            return values.find { it.id == id }
        }
    }
}
