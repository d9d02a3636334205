/*
 * Shows a fixed list of ingredient names in a RecyclerView and narrows it to those matching a
 * search text. The full list stays in ingredientList, while ingredientArrayList holds what is on
 * screen. getItemCount and onBindViewHolder read only ingredientArrayList, so positions always
 * refer to the shown subset. Calling filterIngredients rebuilds that subset and redraws every row.
 */
package fr.elnobex.beaba.ui.view.recipe.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.data.model.Ingredient
import fr.elnobex.beaba.databinding.HolderSearchIngredientListItemBinding
import fr.elnobex.beaba.data.dummy_model.Ingredient as DummyIngredient

class SearchIngredientAdapter(
    private val listener: ((Ingredient) -> Unit)? = null
) : RecyclerView.Adapter<SearchIngredientAdapter.SearchIngredientViewHolder>() {

    // Full list of hard-coded ingredients; ingredientArrayList holds the currently displayed subset
    private var ingredientList: ArrayList<DummyIngredient> = arrayListOf(
        DummyIngredient("", "Abricot"),
        DummyIngredient("", "Ail"),
        DummyIngredient("", "Artichaud"),
        DummyIngredient("", "Asperge"),
        DummyIngredient("", "Aubergine"),
        DummyIngredient("", "Banane"),
        DummyIngredient("", "Basilic"),
        DummyIngredient("", "Blette"),
        DummyIngredient("", "Betterave"),
        DummyIngredient("", "Brocoli"),
        DummyIngredient("", "Cardon"),
        DummyIngredient("", "Carotte"),
        DummyIngredient("", "Céleri"),
        DummyIngredient("", "Chou"),
        DummyIngredient("", "Coboulette"),
        DummyIngredient("", "Cumin"),
        DummyIngredient("", "Endive"),
        DummyIngredient("", "Épinard")
    )
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Starts as the very same list object as ingredientList, so every ingredient is shown until
     * filterIngredients first runs.
     */
    private var ingredientArrayList = ingredientList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchIngredientViewHolder(
        HolderSearchIngredientListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun getItemCount() = ingredientArrayList.size

    override fun onBindViewHolder(holder: SearchIngredientViewHolder, position: Int) {
        holder.bindUi(ingredientArrayList[position])
    }

    /**
     * Matching is a case-insensitive substring test that keeps list order. For example, "ar" gives
     * Artichaud, Cardon, Carotte and Épinard, while an empty search restores the whole list.
     */
    fun filterIngredients(searchString: String) {
        ingredientArrayList = if (searchString.isEmpty()) ingredientList
        else {
            // Keep the ingredients whose name contains the search string, ignoring case
            val ingredientArrayListFiltered = ArrayList<DummyIngredient>()
            ingredientList.forEach { ingredient ->
                if (ingredient.name.contains(searchString, true))
                    ingredientArrayListFiltered += ingredient
            }
            ingredientArrayListFiltered
        }
        // A full refresh is used because the subset can gain or lose rows at any position, not
        // just at one end.
        notifyDataSetChanged()
    }

    inner class SearchIngredientViewHolder(
        var binding: HolderSearchIngredientListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Writes the ingredient name into the row's text view, and a recycled row is rebound this
         * same way each time it is reused.
         */
        fun bindUi(ingredient: DummyIngredient) = with(itemView) {
            with(binding) {
                tvHolderIngredientName.text = ingredient.name
            }
            setOnClickListener {
            }
        }
    }
}
