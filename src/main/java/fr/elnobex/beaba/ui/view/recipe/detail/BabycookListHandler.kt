/*
 * Passes each emitted Babycook list straight to the activity's babycookAdapter through submitList.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import fr.elnobex.beaba.data.model.Babycook
import kotlin.jvm.functions.Function1

internal class BabycookListHandler(private val activity: RecipeDetailActivity) :
    Function1<List<Babycook>, Unit> {
    override fun invoke(list: List<Babycook>) {
        activity.babycookAdapter.submitList(list)
    }
}
