/*
 * Shows recipe cards in a RecyclerView, each with name, score, minimum age, rounded image,
 * preparation and baking times and a favorite checkbox. The guest flag is read from
 * NetworkingManager whenever a holder is created, and bindUi uses it to choose between recording a
 * favorite and showing the login popup. A user toggle updates the Recipe in the list, changing its
 * score by one, then calls the favorite callback and rebinds the row. notifyData lets outside code
 * write a favorite state and score back into a row.
 */
package fr.elnobex.beaba.ui.view.home.today.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.databinding.HolderHomeRecipeListItemBinding
import fr.elnobex.beaba.ui.extension.loadRecipeImageCorner
import fr.elnobex.beaba.ui.extension.showLoginNeededPopup

class HomeRecipeListAdapter(
    private val onRecipeClicked: ((recipe: Recipe, ivRecipe: View, childId: Int?) -> Unit)? = null,
    private val onRecipeFavoriteClicked: ((model: Recipe, position: Int) -> Unit)? = null,
    private val adapterPositionListener: ((position: Int, subPosition: Int) -> Unit)? = null,
    recipeItems: ArrayList<Recipe>,
    private val childId: Int? = null
) : RecyclerView.Adapter<HomeRecipeListAdapter.HomeRecipeViewHolder>() {

    /**
     * Shared by all holders, so every row follows the guest state read at the most recent holder
     * creation.
     */
    private var isGuestSession: Boolean = false
    /**
     * The setter, which refreshes every row, runs only on later assignments; the constructor list
     * is stored without a notify.
     */
    private var recipeList: ArrayList<Recipe> = recipeItems
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeRecipeListAdapter.HomeRecipeViewHolder {
        isGuestSession = NetworkingManager.get(parent.context).isGuestSession()
        val binding = HolderHomeRecipeListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeRecipeViewHolder(binding = binding)
    }

    override fun getItemCount(): Int = recipeList.size

    override fun onBindViewHolder(holder: HomeRecipeListAdapter.HomeRecipeViewHolder, position: Int) {
        holder.bindUi(recipe = recipeList[position], position = position)
    }

    inner class HomeRecipeViewHolder(val binding: HolderHomeRecipeListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Raised while the code sets the checkbox itself, so the listener ignores that change
         * instead of treating it as a user toggle.
         */
        private var checkBoxListener = false
        fun bindUi(recipe: Recipe, position: Int) {
            with(binding) {
                tvRecipeName.text = recipe.name
                tvFavorite.text = recipe.score.toString()
                tvRecipePeriod.text = root.context.getString(R.string.recipe_item_month_formatter, recipe.ageRange?.range?.minOrNull().toString())
                ivRecipe.loadRecipeImageCorner(recipe.backgroundImage, 10)
                // The listener is installed before the stored state is applied below, so it must
                // skip that programmatic change through the flag.
                cbFavorite.setOnCheckedChangeListener { _, isChecked ->
                    if (!checkBoxListener && !isGuestSession) {
                        onRecipeFavoriteClicked?.let { clickAction ->
                            recipe.isFavorite = isChecked
                            recipe.isFavorite?.let {
                                // For example, a score of 4 becomes 5 when checked and 3 when
                                // unchecked; a null score stays null.
                                recipe.score = if (it) recipe.score?.plus(1) else recipe.score?.minus(1)
                            }
                            clickAction.invoke(recipe, position)
                        }
                        // Rebinds the row so the new score text is shown, even when no favorite
                        // callback was given.
                        notifyItemChanged(position)
                    } else if (isGuestSession && !checkBoxListener) {
                        // Guests cannot keep a favorite: the box is unchecked again, with the flag
                        // raised so that this reset is ignored when it re-enters the listener.
                        checkBoxListener = true
                        cbFavorite.isChecked = false
                        checkBoxListener = false
                        cbFavorite.context.showLoginNeededPopup()
                    }
                }

                // Recycled holders show the bound recipe's stored state without firing the
                // favorite callback.
                checkBoxListener = true
                cbFavorite.isChecked = recipe.isFavorite == true
                checkBoxListener = false

                // The duration is formatted into the recipe_time pattern using the default locale.
                tvTime.text = "${String.format(root.context.getString(R.string.recipe_time), recipe.preparationDuration)}"
                tvCook.text = "${String.format(root.context.getString(R.string.recipe_time), recipe.bakingDuration)}"

                root.setOnClickListener {
                    // -1 is passed as the position and this row's index as the sub-position.
                    adapterPositionListener?.invoke(-1, position)
                    onRecipeClicked?.invoke(recipe, ivRecipe, childId)
                }
            }
        }
    }

    /**
     * subAdapterPosition must be a valid index into the list, or the lookup throws; the item is
     * changed in place, then rebound.
     */
    fun notifyData(subAdapterPosition: Int, favorite: Boolean?, score: Int?) {
        recipeList[subAdapterPosition].apply {
            isFavorite = favorite
            this.score = score
        }
        notifyItemChanged(subAdapterPosition)
    }
}
