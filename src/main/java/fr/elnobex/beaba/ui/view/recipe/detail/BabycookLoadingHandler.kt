/*
 * Mirrors a loading flag onto the bottom sheet's search button. While loading, the button is
 * disabled, shows the loading text in cool grey and the dot-animation timer runs; otherwise it is
 * enabled again with the normal text in black and the timer is cancelled.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.R
import kotlin.jvm.functions.Function1

internal class BabycookLoadingHandler(
    private val activity: RecipeDetailActivity,
    private val timer: BabycookSearchTimer
) : Function1<Boolean, Unit> {
    override fun invoke(loading: Boolean) {
        if (loading) {
            with(activity.bindingHolder.buttonBabycookSelectorSearch) {
                isEnabled = false
                text = context.getString(R.string.babycook_search_loading)
                setTextColor(resources.getColor(R.color.cool_grey))
                timer.start()
            }
        } else {
            with(activity.bindingHolder.buttonBabycookSelectorSearch) {
                isEnabled = true
                text = context.getString(R.string.babycook_search)
                setTextColor(resources.getColor(R.color.black_87))
                timer.cancel()
            }
        }
    }
}
