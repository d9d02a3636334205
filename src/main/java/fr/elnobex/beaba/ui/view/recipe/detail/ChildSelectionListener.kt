package fr.elnobex.beaba.ui.view.recipe.detail

import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatSpinner

import fr.elnobex.beaba.data.model.Child
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.ui.extension.childFormattedAge

/**
 * Selection listener for the children spinner: picking a child sets the age and child ID and
 * resets the portion values; the last entry clears the selected child.
 *
 * @param [spinner] Spinner with the available children.
 * @param [children] List of the available children in the picker
 */
class ChildSelectionListener(
    private val spinner: AppCompatSpinner,
    private val activity: RecipeDetailActivity,
    private val children: List<Child>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The last entry of the adapter stands for no child; every other position indexes
        // children.
        if (position != spinner.adapter.count - 1) {
            activity.ageInMonth = childFormattedAge(children[position].dateOfBirth)
            // The cast fails unless the child has a RealID.
            activity.childID = (children[position].childID as RemoteID.RealID).id
            // Portion values set to -1 are cleared so the recipe call picks them for the child.
            activity.portionQuantity = -1.0f
            activity.portionCount = -1
            activity.callRecipeAPI()
        } else {
            // Choosing the no-child entry keeps the current portion values.
            activity.childID = null
            activity.callRecipeAPI()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
