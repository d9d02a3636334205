/*
 * Singleton taking a Boolean; invoking it discards the value and does nothing else.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

internal object FavoriteResultCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
