/*
 * Shows a fixed list of ingredients as rows of weight and name in a RecyclerView, filling each row
 * from ingredientList by its position.
 */
package fr.elnobex.beaba.ui.view.recipe.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.data.dummy_model.Ingredient
import fr.elnobex.beaba.databinding.HolderStepsIngredientListItemBinding

class StepsIngredientAdapter(
    private val onIngredientInfoClick: ((fr.elnobex.beaba.data.model.Ingredient) -> Unit)? = null
) : RecyclerView.Adapter<StepsIngredientAdapter.CreateIngredientViewHolder>() {

    private var selectedPosition = 0
    private lateinit var ingredient: Ingredient

    private var ingredientList: ArrayList<Ingredient> = arrayListOf(
        Ingredient("35g", "pomme de terre"),
        Ingredient("35g", "tomate"),
        Ingredient("20g", "aubergine"),
        Ingredient("85g", "carotte"), Ingredient("85g", "courgette")
    )
        /**
         * Only code in this class can replace the list, and doing so redraws every row.
         */
        private set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CreateIngredientViewHolder(
            HolderStepsIngredientListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * The row count follows ingredientList, so bound positions stay within 0 until its size.
     */
    override fun getItemCount() = ingredientList.size

    override fun onBindViewHolder(holder: CreateIngredientViewHolder, position: Int) =
        holder.bindUi(ingredientList[position])

    inner class CreateIngredientViewHolder(
        var binding: HolderStepsIngredientListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        // Sets both text views on every bind, so a recycled row never keeps the previous
        // ingredient's weight or name.
        fun bindUi(ingredient: Ingredient) = with(itemView) {
            binding.tvHolderIngredientWeight.text = ingredient.weight
            binding.tvHolderIngredientName.text = ingredient.name
            setOnClickListener {
            }
        }
    }
}
