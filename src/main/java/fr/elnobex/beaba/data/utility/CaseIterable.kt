package fr.elnobex.beaba.data.utility

/**
 * A type that can list all of its values.
 */
interface CaseIterable<T> {

    /**
     * Returns all values of this type.
     */
    val values: Array<T>
}
