/*
 * Shows an ingredient list with a weight and a name per row, and lets a row be deleted with a
 * one-step undo. The list starts with five built-in entries. deleteCurrentItem removes the row at
 * a given position and stores the item and its position in two fields. It then shows a Snackbar
 * whose action puts that item back at that position. Only the latest deletion is kept, so a second
 * delete overwrites what undo restores.
 */
package fr.elnobex.beaba.ui.view.recipe.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.dummy_model.Ingredient
import fr.elnobex.beaba.databinding.HolderCreateIngredientListItemBinding

class CreateIngredientAdapter(
    private val parentView: View,
    private val onIngredientInfoClick: ((fr.elnobex.beaba.data.model.Ingredient) -> Unit)? = null
) : RecyclerView.Adapter<CreateIngredientAdapter.CreateIngredientViewHolder>() {

    /**
     * Assigning a whole new list goes through this setter and refreshes everything. removeAt and
     * add below change the list in place, bypass the setter, and notify single rows instead.
     */
    private var ingredientList: ArrayList<Ingredient> = arrayListOf(
        Ingredient(
            "35g",
            "pomme de terre"
        ),
        Ingredient(
            "35g",
            "tomate"
        ),
        Ingredient(
            "20g",
            "aubergine"
        ),
        Ingredient(
            "85g",
            "carotte"
        ),
        Ingredient(
            "85g",
            "courgette"
        )
    )
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Position of the last deleted item, used by undoDelete to put it back in the same place.
     */
    private var selectedPosition: Int = 0

    private var ingredient: Ingredient? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CreateIngredientAdapter.CreateIngredientViewHolder {
        return CreateIngredientViewHolder(
            HolderCreateIngredientListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = ingredientList.size

    override fun onBindViewHolder(holder: CreateIngredientViewHolder, position: Int) {
        holder.bindUi(ingredientList[position])
    }

    /**
     * The item and position are saved before removeAt, because afterwards the item can no longer
     * be read at that index.
     */
    fun deleteCurrentItem(position: Int) {
        ingredient = ingredientList[position]
        selectedPosition = position
        ingredientList.removeAt(position)
        notifyItemRemoved(position)
        showUndoSnackBar()
    }

    /**
     * The Snackbar is attached to parentView, and its action uses the cancel-button string as its
     * label.
     */
    private fun showUndoSnackBar() {
        val message = R.string.label_ingredient_delete_message
        Snackbar.make(parentView, message, Snackbar.LENGTH_LONG)
            .setAction(R.string.shared_alert_controller_cancel_button_title) { undoDelete() }
            .show()
    }

    /**
     * Reads the fields as they are when the action is tapped. An older Snackbar's undo therefore
     * restores the most recently deleted item.
     */
    private fun undoDelete() {
        ingredientList.add(selectedPosition, ingredient!!)
        notifyItemInserted(selectedPosition)
    }

    inner class CreateIngredientViewHolder(var binding: HolderCreateIngredientListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindUi(ingredient: Ingredient) {
            binding.tvHolderIngredientWeight.text = ingredient.weight
            binding.tvHolderIngredientName.text = ingredient.name
            itemView.setOnClickListener {}
        }
    }
}
