/*
 * Flattens a menu's meal blocks into one list: each block gives a header row for its meal type,
 * followed by one row per recipe. The item count, view type and binding all come from walking the
 * blocks in order on every call, with no cached index. Header rows send the child id and meal type
 * to the modifier callback. Recipe rows send the recipe, its image view and the child id to the
 * item callback.
 */
package fr.elnobex.beaba.ui.view.home.today.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.HomeMenu
import fr.elnobex.beaba.data.model.MealType
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.databinding.HolderHomeMenuHeaderBinding
import fr.elnobex.beaba.databinding.HolderMenuItemBinding
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.getCompatColor

/**
 * View type codes returned by getItemViewType and matched in onCreateViewHolder and
 * onBindViewHolder.
 */
private const val HEADER = 0
private const val ITEM = 1

class HomeMenuAdapter(
    private var homeMenu: HomeMenu,
    private val modifierButtonListener: (Int, MealType) -> Unit,
    private val itemListener: (Recipe, View, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class HeaderViewHolder(val binding: HolderHomeMenuHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    inner class ItemViewHolder(val binding: HolderMenuItemBinding) : RecyclerView.ViewHolder(binding.root)

    @Suppress("MagicNumber")
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder.itemViewType) {
        HEADER -> with((holder as HeaderViewHolder).binding) {
            // Only header positions reach this call, and for those getItemMealType returns on its
            // first check, so this is the header's own meal type.
            val mealType = getItemMealType(position)
            mealNameTextView.text = String.format(
                root.context.getString(R.string.home_meal_display_header_title),
                root.context.getString(mealType.stringRes),
                homeMenu.name,
            )
            btModifier.setOnClickListener {
                modifierButtonListener(homeMenu.childId, mealType)
            }
        }

        ITEM -> with((holder as ItemViewHolder).binding) {
            val recipe = getItem(position) as Recipe
            // The background is rebuilt on every bind: a white_two rounded rectangle with a
            // greenish_teal ripple. The eight radii are the x and y radii of the four corners.
            root.background = RippleDrawable(
                ColorStateList.valueOf(root.getCompatColor(R.color.greenish_teal)),
                ShapeDrawable(
                    RoundRectShape(
                        FloatArray(8) {
                            root.dpF(10)
                        },
                        null,
                        null,
                    ),
                ).apply {
                    paint.color = root.getCompatColor(R.color.white_two)
                },
                null,
            )
            root.setOnClickListener {
                itemListener(recipe, recipeImageView, homeMenu.childId)
            }
            recipeNameTextView.text = recipe.name
            // Both branches set the start drawable and its padding, so a recycled row never keeps
            // the previous recipe's icon. The padding values are raw pixels.
            if (recipe.isSmart) {
                recipeNameTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_smart_babycook, 0, 0, 0)
                recipeNameTextView.compoundDrawablePadding = 8
            } else {
                recipeNameTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                recipeNameTextView.compoundDrawablePadding = 0
            }
            recipeCookTimeTextView.text = root.context.getString(R.string.recipe_preparation_time, recipe.bakingDuration)
            recipePrepareTimeTextView.text = root.context.getString(R.string.recipe_preparation_time, recipe.preparationDuration)
            // Glide shows the placeholder while loading and again if the load fails.
            Glide.with(root).load(recipe.backgroundImage)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .into(recipeImageView)
            recipeMoreButton.visibility = View.GONE
        }
        else -> throw IllegalArgumentException("Not a component of this adapter")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        HEADER -> HeaderViewHolder(HolderHomeMenuHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        ITEM -> ItemViewHolder(HolderMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> throw IllegalArgumentException("Not a component of this adapter")
    }

    /**
     * Each meal block counts as one header plus its recipes: blocks with 2 and 1 recipes give
     * (1+2)+(1+1) = 5 rows. Null meals give 0.
     */
    override fun getItemCount(): Int = homeMenu.meals
        ?.sumOf { 1 + (it.recipes?.size ?: 0) } ?: 0

    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is MealType -> HEADER
        is Recipe -> ITEM
        else -> throw IllegalArgumentException("Not a component of this adapter")
    }

    /**
     * Walks the blocks in order, using one position for the header and then one per recipe, until
     * the position falls inside a block. With blocks A (2 recipes) and B (1), position 4 passes A
     * (4-1-2 = 1). In B, 1 is not 0 and 1-1 = 0 is less than 1, so it returns B's first recipe.
     * Positions past the end, or null meals, reach the throw.
     */
    private fun getItem(position: Int): Any {
        homeMenu.meals?.let { meals ->
            var currentPosition = position
            meals.asSequence()
                .map { mealBlock -> Pair(mealBlock.type, mealBlock.recipes) }
                .toMap()
                .forEach { (mealType, recipes) ->
                    when {
                        currentPosition == 0 -> return mealType
                        currentPosition - 1 < recipes.count() -> return recipes[currentPosition - 1]
                    }
                    currentPosition -= 1
                    currentPosition -= recipes.count()
                }
        }
        throw IllegalArgumentException("Invalid position $position")
    }

    private fun getItemMealType(position: Int): MealType {
        homeMenu.meals?.let { meals ->
            val items = meals.asSequence()
                .map { mealBlock -> Pair(mealBlock.type, mealBlock.recipes) }
                .toMap()

            // getItem runs once per entry with the same position. A recipe maps to the first entry
            // whose list contains an equal recipe, and a recipe with no match falls through to the
            // throw.
            items.forEach { (mealType, recipes) ->
                val item = getItem(position)
                when {
                    item is MealType -> return item
                    item is Recipe && recipes.contains(item) -> return mealType
                }
            }
        }
        throw IllegalArgumentException("Invalid position $position")
    }
}
