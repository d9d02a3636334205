package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

/**
 * Listener for the children spinner: on the first selection it records the position in
 * prevPosition and, when no child is set, moves the spinner back to its last entry.
 *
 * @param [defaultSelected] When true, selections are ignored.
 */
class ChildSpinnerListener(
    private val defaultSelected: Ref.BooleanRef,
    private val activity: RecipeDetailActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Acts only while prevPosition is still -1 and selections are not ignored, so it runs
        // once.
        if (!defaultSelected.element && activity.prevPosition != position && activity.prevPosition == -1) {
            activity.prevPosition = position
            if (activity.childID == null) {
                // With no child set, the last entry is selected, the one that stands for no child.
                activity.binding.spRecipeChild.setSelection(activity.binding.spRecipeChild.adapter.count - 1, false)
            }
            // Cleared after the first selection whether or not a child was set.
            activity.childID = null
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
