/*
 * Holds one day's meals from JSON, and its edit methods return modified copies instead of changing
 * this instance.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

data class DailyMenu constructor(
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("date")
    val date: String? = null,

    @SerializedName("meals")
    val meals: List<Meal>
) {

    fun removeRecipe(recipe: Recipe) = copy(
        meals = meals.map {
            // Keeps each meal's type and removes, in every meal, all recipes equal to the given
            // one.
            Meal(
                type = it.type,
                recipes = it.recipes.filter { it2 -> it2 != recipe }
            )
        }
    )

    fun replaceMeal(newMeal: Meal) = copy(
        meals = meals.map {
            // Every meal sharing the new meal's type is replaced, other meals are kept, and
            // nothing is added when no type matches.
            if (it.type == newMeal.type) {
                newMeal
            } else {
                it
            }
        }
    )
}
