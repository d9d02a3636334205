/*
 * Binds a fixed ingredient list, given at construction, to rows that show a name and a formatted
 * weight. There is no diffing, so the row count is always the size of that list. Each bind also
 * sets a click listener that captures the ingredient of that position.
 */
package fr.elnobex.beaba.ui.view.recipe.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.data.model.Ingredient
import fr.elnobex.beaba.databinding.HolderRecipeIngredientListItemBinding

/**
 * Ingredients of the recipe overview; a tap on a row reports its ingredient.
 */
class IngredientAdapter(
    private val ingredients: List<Ingredient>,
    private val onIngredientClick: (Ingredient) -> Unit
) : RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientViewHolder {
        return IngredientViewHolder(
            HolderRecipeIngredientListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The list is fixed for the adapter's lifetime, so the count only changes with a new adapter.
     */
    override fun getItemCount(): Int = ingredients.size

    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        val ingredient = ingredients[position]
        holder.bind(ingredient)
        // The listener is replaced on every bind, so a recycled row reports the ingredient it now
        // shows, not the one it was created for.
        holder.itemView.setOnClickListener { onIngredientClick(ingredient) }
    }

    class IngredientViewHolder(val binding: HolderRecipeIngredientListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(ingredient: Ingredient) {
            binding.apply {
                // A null name is written as empty text so a recycled row never keeps the previous
                // name.
                tvHolderIngredientName.text = ingredient.name ?: ""
                // A whole quantity prints as an integer, e.g. 200 and "g" give "200g", and 1.5
                // gives "1.50". A missing quantity leaves the weight empty.
                tvHolderIngredientWeight.text = ingredient.quantity?.let { quantity ->
                    val weight = if (quantity - quantity.toInt() != 0f) {
                        // String.format without a locale uses the device's default locale, so 1.5
                        // prints "1,50" on a French device.
                        String.format("%.2f", quantity)
                    } else {
                        String.format("%d", quantity.toInt())
                    }
                    // The unit follows the number with no space, and a null unit leaves the number
                    // alone, e.g. 3 with no unit gives "3".
                    weight + (ingredient.unit ?: "")
                } ?: ""
            }
        }
    }
}
