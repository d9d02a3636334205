/*
 * Holds one nutrition entry as a name and an image string.
 */
package fr.elnobex.beaba.data.dummy_model

class Nutrition (
        var name: String,
        var image: String
)
