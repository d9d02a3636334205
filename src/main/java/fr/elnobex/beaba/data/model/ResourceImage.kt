/*
 * An Image that refers to an Android resource by its integer ID.
 */
package fr.elnobex.beaba.data.model

data class ResourceImage(val resValue: Int) : Image()
