/*
 * Groups three mutable strings for a nutrition entry: title, image, url.
 */
package fr.elnobex.beaba.data.model

data class Nutrition(var title: String, var image: String, var url: String)
