/*
 * Lists paged ingredients as plain text rows and turns a tapped ingredient into a FilterIngredient
 * for the caller. Paging data flows in through PagingDataAdapter, which uses the companion
 * object's equality checks to work out what changed in the list. Each holder gets the platform's
 * simple_list_item_1 layout with the app's font, colour and text size. Binding fills in the
 * capitalised name and a click listener.
 */
package fr.elnobex.beaba.ui.view.home.recipes.filter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.FilterIngredient
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont
import java.util.Locale

class IngredientSearchFilterAdapter(
    private val onIngredientClick: (FilterIngredient) -> Unit
) : PagingDataAdapter<OnBoardingIngredient, RecyclerView.ViewHolder>(Companion) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        IngredientViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ingredient = getItem(position) as OnBoardingIngredient
        with(holder) {
            itemView.findViewById<TextView>(android.R.id.text1).apply {
                // As in the allergen list, only the first letter is upper-cased with the default
                // locale, so "carrot" becomes "Carrot".
                text =
                    ingredient.name.substring(0, 1)
                        .uppercase(Locale.getDefault()) + ingredient.name.substring(1)
                setOnClickListener {
                    ingredient.apply {
                        // The callback receives the ingredient id and the name as stored, not the
                        // capitalised text shown in the row.
                        onIngredientClick.invoke(FilterIngredient(this.ingredientId, this.name))
                    }
                }
            }
        }
    }


    /**
     * Both checks compare whole items by equality, so an ingredient whose fields change is treated
     * as a different item rather than as an updated one.
     */
    companion object : DiffUtil.ItemCallback<OnBoardingIngredient>() {
        override fun areItemsTheSame(
            oldItem: OnBoardingIngredient,
            newItem: OnBoardingIngredient
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: OnBoardingIngredient,
            newItem: OnBoardingIngredient
        ): Boolean {
            return oldItem == newItem
        }
    }

    class IngredientViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        companion object {
            fun create(parent: ViewGroup): IngredientViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                view.findViewById<TextView>(android.R.id.text1).apply {
                    this.typeface = this.getCompatFont(R.font.omnes_medium)
                    setTextColor(this.getCompatColor(R.color.dark))
                    textSize = 17F
                }
                return IngredientViewHolder(view)
            }
        }
    }
}
