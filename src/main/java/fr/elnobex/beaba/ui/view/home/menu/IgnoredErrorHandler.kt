/*
 * Error callback that swallows any throwable and returns Unit without acting.
 */
package fr.elnobex.beaba.ui.view.home.menu

private object IgnoredErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Unit
}
