/*
 * Gives a group of recipes a label and type; childId comes from the JSON key child_id.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

data class HomeRecipe(
        var label: String,

        var type: String,

        @SerializedName("child_id")
        var childId: Int,

        var recipes: List<Recipe>? = null
)
