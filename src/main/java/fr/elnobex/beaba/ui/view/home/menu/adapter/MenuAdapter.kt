/*
 * Shows one day's menu as a flat list: for each meal a header row, then that meal's recipe rows,
 * then a single refresh footer at the end. No row list is stored, so dailyMenu is the only state,
 * and every position is worked out on demand by walking its meals in order. Updates replace
 * dailyMenu on the main thread, then send RecyclerView notify calls built from positions in the
 * old and new menu. Taps on headers, recipes, the more-menu and the footer go straight to the four
 * constructor lambdas.
 */
package fr.elnobex.beaba.ui.view.home.menu.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.RippleDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.model.Meal
import fr.elnobex.beaba.data.model.MealType
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.databinding.HolderMenuHeaderBinding
import fr.elnobex.beaba.databinding.HolderMenuItemBinding
import fr.elnobex.beaba.databinding.HolderMenuRefreshItemBinding
import fr.elnobex.beaba.ui.extension.applyFontToItems
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View type ids returned by getItemViewType; MenuDecoration compares against the same literal
 * values 0, 1 and 2.
 */
private const val HEADER = 0
private const val ITEM = 1
private const val FOOTER = 2

/**
 * dailyMenu is public and mutable, and assigning it directly shifts positions with no notify call;
 * removeRecipeFromDailyMenu and updateDataForMeal pair the change with matching notifications.
 */
class MenuAdapter(
    var dailyMenu: DailyMenu,
    private val refreshButtonListener: (mealType: MealType, view: View) -> Unit,
    private val moreButtonListener: (recipe: Recipe, mealType: MealType, item: MenuItem) -> Boolean,
    private val itemListener: (recipe: Recipe, view: View, lastSwipedRecipePosition: Int?) -> Unit,
    private val menuRefreshClickListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // Each meal counts its recipes plus one header, and one more row is added for the footer;
        // meals with 2 and 3 recipes give 3 + 4 + 1 = 8 rows, with the footer at position 7.
        return dailyMenu.meals.sumOf { it.recipes.count() + 1 } + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is checked first because getItem has no entry for the last position and would
        // throw.
        return if (position == itemCount - 1) {
            FOOTER
        } else {
            when (getItem(position)) {
                is MealType -> HEADER
                is Recipe -> ITEM
                else -> throw IllegalArgumentException("Not a component of this adapter")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            HEADER -> {
                HeaderViewHolder(
                    HolderMenuHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            ITEM -> {
                ItemViewHolder(
                    HolderMenuItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            FOOTER -> {
                FooterViewHolder(
                    HolderMenuRefreshItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                throw IllegalArgumentException("Not a component of this adapter")
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int): Unit =
        when (holder.itemViewType) {
            HEADER -> {
                val mealType = getItemMealType(position)
                with((holder as HeaderViewHolder).binding) {
                    mealNameTextView.setText(mealType.stringRes)
                    // The listener is set again on every bind so that a recycled header reports
                    // the meal type it shows now.
                    mealRefreshButton.setOnClickListener { view ->
                        refreshButtonListener(mealType, view)
                    }
                }
            }
            ITEM -> {
                val recipe = getItem(position) as Recipe
                with(holder as ItemViewHolder) {
                    binding.root.setOnClickListener {
                        itemListener(recipe, binding.recipeImageView, null)
                    }
                    binding.recipeNameTextView.apply {
                        text = recipe.name
                        // Both branches set the start drawable because holders are recycled;
                        // without the else a plain recipe could keep the smart icon of an earlier
                        // row.
                        if (recipe.isSmart) {
                            setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.drawable.ic_smart_babycook,
                                0,
                                0,
                                0
                            )
                            compoundDrawablePadding = 8
                        } else {
                            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        }
                    }
                    binding.recipeCookTimeTextView.text = itemView.context.getString(
                        R.string.recipe_preparation_time,
                        recipe.bakingDuration
                    )
                    binding.recipePrepareTimeTextView.text = itemView.context.getString(
                        R.string.recipe_preparation_time,
                        recipe.preparationDuration
                    )
                    // Glide shows the placeholder while the image loads and also when the load
                    // fails.
                    Glide.with(itemView.context).load(recipe.backgroundImage)
                        .placeholder(R.drawable.img_placeholder)
                        .error(R.drawable.img_placeholder)
                        .into(binding.recipeImageView)

                    binding.recipeMoreButton.apply {
                        background =
                            RippleDrawable(
                                ColorStateList.valueOf(
                                    getCompatColor(
                                        R.color.greenish_teal
                                    )
                                ), null, null
                            )

                        setOnClickListener {
                            // The popup is anchored to the more button at its end edge; the font
                            // falls back to Typeface.DEFAULT and the text colour to black when
                            // context is null.
                            PopupMenu(context, it, Gravity.END).apply {
                                inflate(R.menu.menu_contextual_menu)

                                // Apply font to each menu item
                                val menuItemFont = context?.getCompatFont(R.font.omnes_medium)
                                    ?: Typeface.DEFAULT
                                menu.applyFontToItems(
                                    typeface = menuItemFont,
                                    color = context?.getCompatColor(R.color.dark) ?: Color.BLACK
                                )
                                setOnMenuItemClickListener {
                                    // The recipe is captured at bind time, but the meal type is
                                    // looked up from adapterPosition at click time, so it follows
                                    // the row if items above it were inserted or removed since
                                    // binding.
                                    moreButtonListener(
                                        recipe,
                                        getItemMealType(adapterPosition),
                                        it
                                    )
                                }
                            }.show()
                        }
                    }
                }
            }
            FOOTER -> {
                with((holder as FooterViewHolder).binding) {
                    refreshExtendedFab.setOnClickListener {
                        menuRefreshClickListener()
                    }
                }
            }
            else -> throw IllegalArgumentException("Not a component of this adapter")
        }

    /**
     * Return the [MealType] or [Recipe] for the adapter [position]
     */
    private fun getItem(position: Int): Any {
        // Meals are walked in order: offset 0 of a meal's block is its header and the next
        // recipes.size offsets are its recipes. For meals of 2 and 3 recipes and position 4, the
        // first block fails both checks (4 is not 0 and not below 3), so pos becomes 1. In the
        // second block 1 is below 4, so the second meal's recipes[0] is returned.
        val mealsAndRecipes = dailyMenu.meals.associate { it.type to it.recipes }
        var pos = position
        mealsAndRecipes.forEach { (mealType, recipes) ->
            if (pos == 0) return mealType
            // --pos drops the header slot, so block offset 1 maps to recipes[0].
            if (pos < recipes.size + 1) return recipes[--pos]
            pos -= recipes.size + 1
        }

        // Reached for any position past the last meal block, including the footer position.
        throw IllegalArgumentException("Invalid position $position")
    }

    private fun getItemMealType(position: Int): MealType {
        // A header row returns its item directly; for a recipe row, the first meal whose recipes
        // contain it (compared with equals) gives the type.
        val mealsAndRecipes = dailyMenu.meals.associate { it.type to it.recipes }

        mealsAndRecipes.forEach { (mealType, recipes) ->
            when (val item = getItem(position)) {
                is MealType -> return item
                is Recipe -> if (recipes.contains(item)) return mealType
            }
        }
        throw IllegalArgumentException("Invalid position $position")
    }

    fun removeRecipeFromDailyMenu(recipe: Recipe) {
        CoroutineScope(Dispatchers.Main).launch {
            // The position has to be read before dailyMenu changes, because getPositionForRecipe
            // throws once the recipe is no longer in the menu.
            val pos = getPositionForRecipe(dailyMenu, recipe)
            dailyMenu = dailyMenu.removeRecipe(recipe)
            withContext(Dispatchers.Main) {
                notifyItemRemoved(pos)
            }
        }
    }

    /**
     * Get a new [newMeal] instead of the current one with [newMeal.type]
     */
    fun updateDataForMeal(newMeal: Meal) {
        CoroutineScope(Dispatchers.Main).launch {
            val oldDailyMenu = dailyMenu
            // Nothing happens when the menu has no meal of the new meal's type.
            val oldMeal =
                dailyMenu.meals.firstOrNull { it.type == newMeal.type }
                    ?: return@launch
            // This is the row of the meal's first recipe or, for an empty meal, the row just after
            // its header, where new recipes would start.
            val firstPositionForMeal = if (oldMeal.recipes.isNotEmpty()) {
                getPositionForRecipe(oldDailyMenu, oldMeal.recipes[0])
            } else {
                getPositionForMealType(oldDailyMenu, newMeal.type) + 1
            }

            dailyMenu = dailyMenu.replaceMeal(newMeal)

            when {
                // If the first recipe sits at 4 and the meal grows from 2 to 4 recipes, rows 4 and
                // 5 are marked changed and 2 rows are inserted at 6.
                oldMeal.recipes.size < newMeal.recipes.size -> {
                    withContext(Dispatchers.Main) {
                        notifyItemRangeChanged(firstPositionForMeal, oldMeal.recipes.size)
                        notifyItemRangeInserted(
                            firstPositionForMeal + oldMeal.recipes.size,
                            newMeal.recipes.size - oldMeal.recipes.size
                        )
                    }
                }
                // If the meal shrinks from 3 recipes to 1 with the first recipe at 4, row 4
                // changes and 2 rows are removed starting at 5.
                oldMeal.recipes.size > newMeal.recipes.size -> {
                    withContext(Dispatchers.Main) {
                        notifyItemRangeChanged(firstPositionForMeal, newMeal.recipes.size)
                        notifyItemRangeRemoved(
                            firstPositionForMeal + newMeal.recipes.size,
                            oldMeal.recipes.size - newMeal.recipes.size
                        )
                    }
                }
                else -> {
                    // With the same count, only the existing recipe rows are rebound; the header
                    // and footer stay untouched.
                    withContext(Dispatchers.Main) {
                        notifyItemRangeChanged(firstPositionForMeal, oldMeal.recipes.size)
                    }
                }
            }
        }
    }

    /**
     * Counts rows in the same order as getItem: each recipe adds one before it is compared, and
     * each finished meal adds one for the next header, so the first meal's first recipe is
     * position 1.
     */
    private fun getPositionForRecipe(dailyMenu: DailyMenu, recipe: Recipe): Int {
        var position = 0
        dailyMenu.meals.forEach { meal ->
            meal.recipes.forEach { recipeInMenu ->
                position++
                if (recipeInMenu == recipe) {
                    return position
                }
            }
            position++
        }
        throw IllegalStateException("Recipe :$recipe is not contained in DailyMenu")
    }

    /**
     * Returns the header row of the first meal with that type, skipping each earlier meal's header
     * and recipes.
     */
    private fun getPositionForMealType(dailyMenu: DailyMenu, mealType: MealType): Int {
        var position = 0
        dailyMenu.meals.forEach { meal ->
            if (mealType == meal.type) {
                return position
            }
            position += meal.recipes.size + 1
        }
        throw IllegalStateException("MealType :$mealType is not contained in DailyMenu")
    }

    companion object {
        private const val HEADER = 0
        private const val ITEM = 1
        private const val FOOTER = 2
    }

    inner class HeaderViewHolder(val binding: HolderMenuHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class ItemViewHolder(val binding: HolderMenuItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class FooterViewHolder(val binding: HolderMenuRefreshItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
