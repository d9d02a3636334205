/*
 * Handles the portion-size spinner by keeping a size only if it times the current portion count
 * lies in 150..600. When the size is kept, the child selection is cleared by moving the child
 * spinner to its last entry and nulling childID. The size is then written to the activity and its
 * recipe before reloading. Out-of-range picks revert the spinner and show a warning.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatSpinner

import fr.elnobex.beaba.ui.extension.portionList

import kotlin.jvm.internal.Ref

class PortionSpinnerListener(
    private val defaultSelected: Ref.BooleanRef,
    private val activity: RecipeDetailActivity,
    private val spinner: AppCompatSpinner
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (!defaultSelected.element) {
            // For example, count 3 with size 250 gives 750, so the selection is reverted.
            val quantity = activity.portionCount * portionList[position]
            // The total weight has to stay between 150 and 600
            if (quantity in 150.0f..600.0f) {
                activity.binding.spRecipeChild.setSelection(activity.binding.spRecipeChild.adapter.count - 1, false)
                activity.childID = null
                activity.portionQuantity = portionList[position]
                activity.recipe.portionSize = activity.portionQuantity
                activity.callRecipeAPI()
            } else {
                spinner.setSelection(portionList.indexOf(activity.portionQuantity), false)
                activity.showInvalidWeightSnackBar()
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
