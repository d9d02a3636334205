/*
 * Handles the portion-count spinner by accepting a count only when portion size times count stays
 * within 150..600, then storing it and reloading the recipe. Otherwise it moves the spinner back
 * to the stored count and shows the invalid-weight warning. Nothing is done while the shared
 * defaultSelected flag is true.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatSpinner

import fr.elnobex.beaba.ui.extension.portionCountList

import kotlin.jvm.internal.Ref

class PortionCountSpinnerListener(
    private val defaultSelected: Ref.BooleanRef,
    private val activity: RecipeDetailActivity,
    private val spinner: AppCompatSpinner
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (!defaultSelected.element) {
            // For example, a portion size of 150 with count 2 gives 300 and is accepted, while
            // count 5 gives 750 and is rejected.
            val quantity = activity.portionQuantity * portionCountList[position]
            // The total weight has to stay between 150 and 600
            if (quantity in 150.0f..600.0f) {
                activity.portionCount = portionCountList[position]
                activity.callRecipeAPI()
            } else {
                spinner.setSelection(portionCountList.indexOf(activity.portionCount), false)
                activity.showInvalidWeightSnackBar()
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
