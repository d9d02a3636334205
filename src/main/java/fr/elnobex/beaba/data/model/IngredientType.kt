/*
 * Three plain cases with no data; their ordinals follow declaration order.
 */
package fr.elnobex.beaba.data.model

enum class IngredientType {
    ContentInBasket,
    ElementOfSearch,
    AlreadyUsed
}
