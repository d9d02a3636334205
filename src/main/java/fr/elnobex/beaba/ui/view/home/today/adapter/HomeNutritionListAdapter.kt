/*
 * Shows nutrition entries with the home recipe-item layout, filling only the title and image. A
 * tap on a row goes to an optional callback. Each bind reads the current list at the given
 * position.
 */
package fr.elnobex.beaba.ui.view.home.today.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.data.model.Nutrition
import fr.elnobex.beaba.databinding.HolderHomeRecipeListItemBinding
import fr.elnobex.beaba.ui.extension.loadImageCorner

class HomeNutritionListAdapter(
    private val onNutritionClicked: ((Nutrition) -> Unit)? = null,
    nutritionItems: ArrayList<Nutrition>,
) : RecyclerView.Adapter<HomeNutritionListAdapter.HomeNutritionViewHolder>() {

    /**
     * The constructor value goes straight to the backing field, so only later assignments run this
     * setter. Each such assignment redraws every row through notifyDataSetChanged.
     */
    private var nutritionList = nutritionItems
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    inner class HomeNutritionViewHolder(val binding: HolderHomeRecipeListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindUi(nutrition: Nutrition) {
            // The shared layout's favorite, period, time and cook views are hidden on every bind,
            // leaving only the name and image visible.
            binding.cbFavorite.visibility = View.GONE
            binding.tvFavorite.visibility = View.GONE
            binding.tvRecipePeriod.visibility = View.GONE
            binding.tvTime.visibility = View.GONE
            binding.tvCook.visibility = View.GONE
            binding.tvRecipeName.text = nutrition.title
            binding.ivRecipe.loadImageCorner(nutrition.image, 10)
            binding.root.setOnClickListener {
                // If no callback was given, taps do nothing.
                onNutritionClicked?.invoke(nutrition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeNutritionViewHolder =
        HomeNutritionViewHolder(
            HolderHomeRecipeListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )

    override fun getItemCount(): Int = nutritionList.count()

    override fun onBindViewHolder(holder: HomeNutritionViewHolder, position: Int): Unit =
        holder.bindUi(
            nutritionList[position],
        )

}
