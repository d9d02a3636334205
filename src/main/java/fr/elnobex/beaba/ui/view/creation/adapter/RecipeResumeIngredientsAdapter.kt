/*
 * Lists the ingredients of a recipe as read-only grey text lines, one per ingredient. Assigning
 * the ingredients list rebinds every row, and each row shows the quantity, unit and name of its
 * ingredient.
 */
package fr.elnobex.beaba.ui.view.creation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.ui.extension.formatForDisplay
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont

class RecipeResumeIngredientsAdapter : RecyclerView.Adapter<RecipeResumeIngredientsAdapter.IngredientViewHolder>() {
    var ingredients: List<OnBoardingIngredient> = emptyList()
        set(value) {
            field = value
            // Each assignment redraws every row, so replacing the whole list is the only way to
            // update it.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientViewHolder {
        return IngredientViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return ingredients.size
    }

    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        // Positions come straight from the list, so getItemCount and this lookup stay in step as
        // long as the list is only replaced through the setter.
        val ingredient = ingredients[position]

        holder.itemView.findViewById<TextView>(android.R.id.text1).apply {
            // There is no space between quantity and unit: "200", "g", "carrot" gives "200g
            // carrot". A null quantity prints as nothing.
            text = String.format("%s%s %s", ingredient.quantity?.formatForDisplay() ?: "", ingredient.unitLabel, ingredient.name)
        }
    }

    class IngredientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            fun create(parent: ViewGroup): IngredientViewHolder {
                // The TextView found here is the root of simple_list_item_1, so the holder's item
                // view is that text view, styled once at creation in cool grey at 17 sp.
                return LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                    .findViewById<TextView>(android.R.id.text1)
                    .apply {
                        typeface = getCompatFont(R.font.omnes_medium)
                        setTextColor(getCompatColor(R.color.cool_grey))
                        textSize = 17f
                    }.let { IngredientViewHolder(it) }
            }
        }
    }
}
