/*
 * Mutable pairing of a type string with an integer image value.
 */
package fr.elnobex.beaba.data.dummy_model

class StepByStep {
    var type: String
    var image: Int

    constructor(type: String, image: Int) {
        this.type = type
        this.image = image
    }
}
