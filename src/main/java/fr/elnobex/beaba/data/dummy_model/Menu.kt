/*
 * Groups recipes into lunch, snack and diner lists, each starting empty.
 */
package fr.elnobex.beaba.data.dummy_model

@Deprecated("New Model available")
data class Menu(
        val lunchItem: MutableList<Recipe> = mutableListOf(),
        val snackItem: MutableList<Recipe> = mutableListOf(),
        val dinerItem: MutableList<Recipe> = mutableListOf()
) {
    /**
     * Recomputed on each read, so it follows later list changes.
     */
    val total: Int
        get() = lunchItem.size + snackItem.size + dinerItem.size
}
