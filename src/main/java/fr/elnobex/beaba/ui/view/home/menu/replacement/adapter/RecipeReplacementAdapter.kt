/*
 * Lists candidate recipes to swap in, one row each with thumbnail, name, cook and preparation
 * times and an add button. Rows read straight from data by position. A tap on the add button or on
 * the row calls the matching constructor lambda with the recipe, and both pass null as the
 * position.
 */
package fr.elnobex.beaba.ui.view.home.menu.replacement.adapter

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.databinding.HolderRecipeReplacementCandidateBinding
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.fullOf
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.loadRecipeImage

import java.util.Locale

class RecipeReplacementAdapter(
    private val onAddButtonClick: (recipe: Recipe, view: View, position: Int?) -> Unit,
    private val onItemClick: (recipe: Recipe, view: View, position: Int?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning data does not notify the RecyclerView; whoever sets it must trigger the refresh.
     */
    var data: List<Recipe> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            binding = HolderRecipeReplacementCandidateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val recipe = data[position]
        (holder as ItemViewHolder).apply {
            // Loads the thumbnail, not the background image that MenuAdapter uses.
            binding.candidateImageView.loadRecipeImage(recipe.thumbnailImage)
            binding.candidateNameTextView.text = recipe.name
            // Both times use the same recipe_preparation_time format string with the default
            // locale.
            binding.candidateCookTimeTextView.text = String.format(
                Locale.getDefault(),
                binding.root.context.getString(R.string.recipe_preparation_time),
                recipe.bakingDuration
            )
            binding.candidatePrepareTimeTextView.text = String.format(
                Locale.getDefault(),
                binding.root.context.getString(R.string.recipe_preparation_time),
                recipe.preparationDuration
            )
            binding.candidateAddButton.setOnClickListener { view ->
                onAddButtonClick(recipe, view, null)
            }
            // White ripple over the plus-button drawable; the mask is a RoundRectShape whose eight
            // outer radii are all 4dp, keeping the ripple inside the rounded corners.
            binding.candidateAddButton.background = RippleDrawable(
                ColorStateList.valueOf(binding.root.context.getCompatColor(R.color.white)),
                binding.root.context.getCompatDrawable(R.drawable.ic_plus_button),
                ShapeDrawable(
                    RoundRectShape(
                        binding.root.context.dpF(4).fullOf(8),
                        null,
                        null
                    )
                )
            )
            // The row tap passes the image view rather than the clicked root, as MenuAdapter does
            // for its recipe rows.
            binding.root.setOnClickListener {
                onItemClick(recipe, binding.candidateImageView, null)
            }
        }
    }

    inner class ItemViewHolder(
        val binding: HolderRecipeReplacementCandidateBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
