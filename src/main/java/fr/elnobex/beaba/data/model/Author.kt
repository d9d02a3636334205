/*
 * Lists the author filters for content (all, the brand and parents), each with a string key and a
 * label resource. The companion object lists them for iteration and exposes the keys as constants
 * for comparison with other strings.
 */
package fr.elnobex.beaba.data.model

import android.content.Context
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.utility.CaseIterable

sealed class Author {

    companion object : CaseIterable<Author> {
        /**
         * Each subtype's key is one of these three constants.
         */
        const val AUTHOR_BEABA = "beaba"
        const val AUTHOR_PARENTS = "parent"
        const val AUTHOR_ALL = "all"

        /**
         * All comes first, so iteration starts with the unfiltered choice.
         */
        override val values: Array<Author> = arrayOf(
                All,
                Beaba,
                Parents
        )
    }

    abstract val key: String

    abstract val stringRes: Int

    /**
     * Resolves the label in the Context's locale.
     */
    fun getName(context: Context): String = context.getString(stringRes)

    object All : Author() {
        override val key: String = AUTHOR_ALL
        override val stringRes: Int = R.string.embedded_author_type_all
    }

    object Beaba : Author() {
        override val key: String = AUTHOR_BEABA
        override val stringRes: Int = R.string.embedded_author_type_beaba
    }

    object Parents : Author() {
        override val key: String = AUTHOR_PARENTS
        override val stringRes: Int = R.string.embedded_author_type_parents
    }

}
