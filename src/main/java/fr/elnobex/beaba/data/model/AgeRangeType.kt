/*
 * Defines a closed set of six age categories as singletons, each with a numeric id and a string
 * resource for its label. The companion lists them through CaseIterable so callers can iterate
 * over every case. getName turns the resource into text for the given Context.
 */
package fr.elnobex.beaba.data.model

import android.content.Context
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.utility.CaseIterable

sealed class AgeRangeType {

    companion object : CaseIterable<AgeRangeType> {
        /**
         * Iteration follows this array order. A new subtype has to be added here as well or it
         * will not be listed.
         */
        override val values = arrayOf(
                AgeRangeTypeOne,
                AgeRangeTypeTwo,
                AgeRangeTypeThree,
                AgeRangeTypeFour,
                AgeRangeTypeFive,
                AgeRangeTypeSix,
        )
    }

    /**
     * The ids run from 1 to 6 in the same order as values.
     */
    abstract val id: Int

    abstract val stringRes: Int

    /**
     * A Context is required because the label comes from string resources and follows the app's
     * current locale.
     */
    fun getName(context: Context): String = context.getString(stringRes)

    object AgeRangeTypeOne: AgeRangeType() {
        override val id: Int = 1
        override val stringRes: Int = R.string.embedded_age_type_1
    }

    object AgeRangeTypeTwo: AgeRangeType() {
        override val id: Int = 2
        override val stringRes: Int = R.string.embedded_age_type_2
    }

    object AgeRangeTypeThree: AgeRangeType() {
        override val id: Int = 3
        override val stringRes: Int = R.string.embedded_age_type_3
    }
    object AgeRangeTypeFour: AgeRangeType() {
        override val id: Int = 4
        override val stringRes: Int = R.string.embedded_age_type_4
    }
    object AgeRangeTypeFive: AgeRangeType() {
        override val id: Int = 5
        override val stringRes: Int = R.string.embedded_age_type_5
    }
    object AgeRangeTypeSix: AgeRangeType() {
        override val id: Int = 6
        override val stringRes: Int = R.string.embedded_age_type_6
    }

}
