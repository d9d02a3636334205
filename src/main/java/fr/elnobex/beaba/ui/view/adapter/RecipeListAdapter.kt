/*
 * Shows a list of recipes in a RecyclerView and passes row clicks and favorite toggles to optional
 * callbacks given at construction. Callers replace or extend the list with notifyData and
 * appendData. After a favorite change they patch single rows with updateItem, refreshItem or the
 * removal methods, each of which notifies only the affected position. Holders are inner classes,
 * so they read the adapter's callbacks and its guest flag, which is refreshed each time a holder
 * is created.
 */
package fr.elnobex.beaba.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.databinding.HolderRecipeListItemBinding
import fr.elnobex.beaba.ui.extension.loadRecipeImage
import fr.elnobex.beaba.ui.extension.showLoginNeededPopup

class RecipeListAdapter(
    private val onRecipeClicked: ((Recipe, View, Int?) -> Unit)? = null,
    private val onRecipeFavoriteClicked: ((Recipe, adapterPosition: Int) -> Unit)? = null,
    private val adapterPositionListener: ((Int, Int) -> Unit)? = null
) : RecyclerView.Adapter<RecipeListAdapter.RecipeViewHolder>() {

    /**
     * Backing list owned by the adapter; assigning a new list triggers a full refresh, while the
     * in-place edits below send their own notifications.
     */
    private var recipeList: ArrayList<Recipe> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Shared by every holder and re-read from the networking manager whenever a holder is created,
     * so it reflects the session at the latest inflation.
     */
    private var isGuestSession: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        isGuestSession = NetworkingManager.get(parent.context).isGuestSession()
        return RecipeViewHolder(
            HolderRecipeListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = recipeList.size

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        holder.bindUi(recipeList[position], position)
    }

    fun notifyData(list: List<Recipe>) {
        recipeList = ArrayList(list)
        notifyDataSetChanged()
    }

    fun appendData(list: List<Recipe>) {
        // Adds to the end of the current list, so rows already shown keep their positions.
        recipeList.addAll(ArrayList(list))
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        recipeList.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Expects isFavorite to be toggled already and moves the score to match: a score of 5 becomes
     * 6 when isFavorite is true and 4 when it is false, while a null isFavorite or a null score
     * leaves the score as it is.
     */
    fun updateItem(recipe: Recipe, position: Int) {
        recipe.isFavorite?.let {
            if (it) {
                recipe.score = recipe.score?.plus(1)
            } else {
                recipe.score = recipe.score?.minus(1)
            }
        }
        recipeList[position] = recipe
        notifyItemChanged(position)
    }

    fun clearData() {
        recipeList.clear()
    }

    inner class RecipeViewHolder(private val binding: HolderRecipeListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Set while the checkbox state is changed from code, so the listener ignores it
        var checkBoxListener = false

        fun bindUi(recipe: Recipe, position: Int) {
            with(binding) {
                if (recipe.isSmart) {
                    tvRecipeBabycookSmart.visibility = View.VISIBLE
                } else {
                    tvRecipeBabycookSmart.visibility = View.GONE
                }
                tvRecipeName.text = recipe.name
                tvFavorite.text = recipe.score.toString()
                tvRecipePeriod.text =
                    root.context.getString(
                        R.string.recipe_item_month_formatter,
                        recipe.ageRange?.range?.minOrNull().toString()
                    )
                ivRecipe.loadRecipeImage(recipe.backgroundImage)
                // Reattached on every bind so the lambda captures this row's recipe; the flag
                // checks keep code-driven changes from reaching the callbacks.
                cbFavorite.setOnCheckedChangeListener { _, b ->
                    if (!checkBoxListener && !isGuestSession) {
                        onRecipeFavoriteClicked?.let {
                            // The new state is written into the recipe before the callback, which
                            // then gets it with the holder's current position, the pair updateItem
                            // takes.
                            recipe.isFavorite = b
                            it.invoke(recipe, adapterPosition)
                        }
                    } else if (isGuestSession && !checkBoxListener) {
                        // Guests cannot keep a favorite: the box is unchecked again, with the flag
                        // raised so that this reset is ignored when it re-enters the listener,
                        // and a login prompt is shown.
                        checkBoxListener = true
                        cbFavorite.isChecked = false
                        checkBoxListener = false
                        cbFavorite.context.showLoginNeededPopup()
                    }
                }
                // Raised around the code-driven change because the listener above is already
                // attached and would otherwise report the bound state as a user toggle.
                checkBoxListener = true
                // A null isFavorite shows an unchecked box, so a recycled holder does not keep the
                // previous recipe's checked state.
                cbFavorite.isChecked = recipe.isFavorite == true
                checkBoxListener = false
                // Statuses 1 and 2 hide the favorite box and count, and 3 shows them; any other
                // value keeps the visibility left from the holder's previous bind.
                when (recipe.status) {
                    1 -> {
                        cbFavorite.visibility = View.GONE
                        tvFavorite.visibility = View.GONE
                    }
                    2 -> {
                        cbFavorite.visibility = View.GONE
                        tvFavorite.visibility = View.GONE
                    }
                    3 -> {
                        cbFavorite.visibility = View.VISIBLE
                        tvFavorite.visibility = View.VISIBLE
                    }
                }
                tvTime.text = String.format(
                    root.context.getString(R.string.recipe_time),
                    recipe.preparationDuration
                )
                tvCook.text = String.format(
                    root.context.getString(R.string.recipe_time),
                    recipe.bakingDuration
                )
                root.setOnClickListener {
                    // Passes the current adapter position: removals do not rebind the remaining
                    // rows, so the bind-time position can be stale.
                    adapterPositionListener?.invoke(-1, adapterPosition)
                    onRecipeClicked?.invoke(recipe, binding.ivRecipe, null)
                }
            }
        }
    }

    fun refreshItem(
        selectedAdapterPosition: Int,
        isFavorite: Boolean?,
        score: Int?,
        isBeabaetMoi: Boolean?
    ) {
        // Negative positions, such as the -1 that the click listener sends, are ignored.
        if (selectedAdapterPosition >= 0) {
            // The favorite state and score are replaced only when a state is given; a null score
            // then becomes 0.
            isFavorite?.let {
                recipeList[selectedAdapterPosition].isFavorite = it
                recipeList[selectedAdapterPosition].score = score ?: 0
            }
            notifyItemChanged(selectedAdapterPosition)
        }
    }

    /**
     * Only a false state removes the row; true or null leaves the list unchanged.
     */
    fun refreshFavoriteItem(selectedAdapterPosition: Int, isFavorite: Boolean?) {
        isFavorite?.let {
            if (!isFavorite) {
                recipeList.removeAt(selectedAdapterPosition)
                notifyItemRemoved(selectedAdapterPosition)
            }
        }
    }

    /**
     * Follows the same rule as refreshFavoriteItem, applied to the isBeabaetMoi flag.
     */
    fun refreshBeabaetMoiItem(selectedAdapterPosition: Int, isBeabaetMoi: Boolean?) {
        isBeabaetMoi?.let {
            if (!isBeabaetMoi) {
                recipeList.removeAt(selectedAdapterPosition)
                notifyItemRemoved(selectedAdapterPosition)
            }
        }
    }
}
