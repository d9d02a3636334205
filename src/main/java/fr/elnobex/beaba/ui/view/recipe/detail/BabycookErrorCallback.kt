/*
 * Singleton accepting a Throwable; invoking it discards the error and has no effect.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

internal object BabycookErrorCallback : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}
}
