/*
 * The private constructor means only Female and Male can exist; equality and hashing use char
 * alone, so separate instances compare equal.
 */
package fr.elnobex.beaba.data.model

abstract class Gender private constructor(val char: Char) {
    class Female() : Gender('f')
    class Male() : Gender('m')

    companion object {
        /**
         * Matching is case-sensitive, so 'F' throws, and each call returns a new instance.
         */
        fun getFromChar(char: Char) : Gender {
            return when (char) {
                'f' -> Female()
                'm' -> Male()
                else -> throw IllegalArgumentException("$char is not an options")
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Gender) return false

        if (char != other.char) return false

        return true
    }

    override fun hashCode(): Int {
        return char.hashCode()
    }
}
