/*
 * Holds one recipe review parsed by Gson; the JSON key user fills username, avatar is the only
 * nullable field, and creationDate stays a raw string with no date parsing.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

data class RecipeReview(
        @SerializedName("id")
        val id: Int,
        @SerializedName("user")
        val username: String,
        @SerializedName("avatar")
        val avatar: String? = null,
        @SerializedName("comment")
        val comment: String,
        @SerializedName("favorite")
        val isFavorite: Boolean,
        @SerializedName("isParentReferent")
        val isParentReferent: Boolean,
        @SerializedName("creationDate")
        val creationDate: String
)
