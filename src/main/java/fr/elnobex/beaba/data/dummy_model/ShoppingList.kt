/*
 * Mutable shopping list holding a name and an integer type, both set by the constructor.
 */
package fr.elnobex.beaba.data.dummy_model

@Deprecated(message = "New Model available")
class ShoppingList {
    var name: String
    var type: Int

    constructor(name: String, type: Int) {
        this.name = name
        this.type = type
    }
}
