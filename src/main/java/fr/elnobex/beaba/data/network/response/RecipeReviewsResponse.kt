/*
 * Reply shape for one recipe's reviews: the recipe id, a count and the RecipeReview list, read by
 * Gson through the annotated keys.
 */
package fr.elnobex.beaba.data.network.response

import com.google.gson.annotations.SerializedName
import fr.elnobex.beaba.data.model.RecipeReview

data class RecipeReviewsResponse(
        @SerializedName("recipeId") val recipeId: Int,
        @SerializedName("count") val count: Int,
        @SerializedName("reviews") val reviews: List<RecipeReview>
)
