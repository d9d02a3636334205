/*
 * Singleton accepting a Boolean result; invoking it ignores the value and changes nothing.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

internal object BeabaetMoiResultCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
