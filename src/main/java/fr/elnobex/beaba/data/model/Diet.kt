/*
 * Defines a fixed set of four diets, each a singleton carrying its numeric ID, localized title and
 * description resources and a thumbnail drawable. The companion exposes all four through
 * CaseIterable so callers can iterate every case. The IDs 0 to 3 are the numbers
 * ChildWithItsAllergy uses when it reads and writes diets.
 */
package fr.elnobex.beaba.data.model

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.utility.CaseIterable

sealed class Diet {

    companion object : CaseIterable<Diet> {
        /**
         * A new array is built on each read, always in Omnivore, Pesco, Lacto, PorkFree order.
         */
        override val values: Array<Diet>
            get() = arrayOf(Omnivore, Pesco, Lacto, PorkFree)
    }

    abstract val dietId: RemoteID.RealID
    /**
     * title is a var in all four objects, so reassigning it changes the shared singleton
     * everywhere. description is a var only in Omnivore.
     */
    abstract var title: LocalizedValue
    abstract val description: LocalizedValue
    abstract val thumbnailImage: ResourceImage

    object Omnivore : Diet() {

        /**
         * ID 0 never reaches JSON, because an omnivore child is serialized with an empty diets
         * array.
         */
        override val dietId: RemoteID.RealID = RemoteID.RealID(0)

        override var title: LocalizedValue = LocalizedValue.ResLocalizedValue(R.string.embedded_data_diet_omnivore_name)

        override var description: LocalizedValue = LocalizedValue.ResLocalizedValue(R.string.embedded_data_diet_omnivore_description)

        override val thumbnailImage: ResourceImage = ResourceImage(R.drawable.ic_omnivore)
    }

    object Pesco : Diet() {

        /**
         * When a child is deserialized, a first diet id of 1 maps to this object.
         */
        override val dietId: RemoteID.RealID = RemoteID.RealID(1)

        override var title: LocalizedValue = LocalizedValue.ResLocalizedValue(R.string.embedded_data_diet_pesco_name)

        override val description: LocalizedValue = LocalizedValue.ResLocalizedValue(R.string.embedded_data_diet_pesco_description)

        override val thumbnailImage: ResourceImage = ResourceImage(R.drawable.ic_pesco)
    }

    object Lacto : Diet() {

        override val dietId: RemoteID.RealID = RemoteID.RealID(2)

        override var title: LocalizedValue = LocalizedValue.ResLocalizedValue(R.string.embedded_data_diet_lacto_name)

        override val description: LocalizedValue = LocalizedValue.ResLocalizedValue(R.string.embedded_data_diet_lacto_description)

        override val thumbnailImage: ResourceImage = ResourceImage(R.drawable.ic_lacto)
    }

    object PorkFree : Diet() {

        override val dietId: RemoteID.RealID = RemoteID.RealID(3)

        override var title: LocalizedValue = LocalizedValue.ResLocalizedValue(R.string.embedded_data_diet_pork_free_name)

        override val description: LocalizedValue = LocalizedValue.ResLocalizedValue(R.string.embedded_data_diet_pork_free_description)

        override val thumbnailImage: ResourceImage = ResourceImage(R.drawable.ic_pork)
    }
}
