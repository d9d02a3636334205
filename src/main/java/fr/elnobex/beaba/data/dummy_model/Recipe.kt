/*
 * Mutable recipe record: name, favorite flag, prepare and cook times, optional thumbnail URL.
 */
package fr.elnobex.beaba.data.dummy_model

@Deprecated(message = "New Model available")
data class Recipe(var name: String,
                  var isFavorite: Boolean,
                  var prepareTime: Int,
                  var cookTime: Int,
                  var thumbUrl: String?)
