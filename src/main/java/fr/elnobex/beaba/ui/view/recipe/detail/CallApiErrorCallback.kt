/*
 * Singleton taking a Throwable; calling it drops the error without any side effect.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

internal object CallApiErrorCallback : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}
}
