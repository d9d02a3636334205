/*
 * Pairs a meal type with its recipes, read from the JSON fields "type" and "recipes".
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

data class Meal(
        @SerializedName("type")
        val type: MealType,
        @SerializedName("recipes")
        val recipes: List<Recipe>
)
