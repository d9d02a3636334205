/*
 * Two flavour singletons, each with a string resource, a key taken from the SALTED or SWEET
 * constants, and an isSalted flag that is true only for Salted.
 */
package fr.elnobex.beaba.data.model

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.utility.CaseIterable

sealed class FlavourType(val isSalted: Boolean) {
    abstract val stringRes: Int
    abstract val key: String

    companion object : CaseIterable<FlavourType> {
        const val SALTED = "salted"
        const val SWEET = "sweet"
        /**
         * Lists Salted, then Sweetened, and is built on first read.
         */
        override val values by lazy { arrayOf<FlavourType>(Salted, Sweetened) }
    }

    object Salted : FlavourType(true) {
        override val stringRes: Int = R.string.embedded_data_flavour_type_salted
        override val key: String = FlavourType.SALTED
    }

    object Sweetened : FlavourType(false) {
        override val stringRes: Int = R.string.embedded_data_flavour_type_sweetened
        override val key: String = FlavourType.SWEET
    }
}
