/*
 * Declares a memberless sealed base type, so its subclasses form a closed set.
 */
package fr.elnobex.beaba.data.model

sealed class Image
