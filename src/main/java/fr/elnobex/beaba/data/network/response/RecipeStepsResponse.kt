/*
 * Reply shape for one recipe's steps: the recipe id, a count and the RecipeStep list, read by Gson
 * through the annotated keys.
 */
package fr.elnobex.beaba.data.network.response

import com.google.gson.annotations.SerializedName
import fr.elnobex.beaba.data.model.RecipeStep

data class RecipeStepsResponse(
        @SerializedName("recipeId") val recipeId: Int,
        @SerializedName("count") val count: Int,
        @SerializedName("steps") val steps: List<RecipeStep>
)
