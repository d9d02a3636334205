package fr.elnobex.beaba.data.network.body

/**
 * Request body for one shopping item; name stays null until set by the caller.
 */
class ShoppingItemBody {
    /**
     * Nullable, so a body can be built first and named afterwards.
     */
    var name: String? = null
}
