/*
 * Holds one ingredient read from JSON by Gson. The alternate names let one class accept payloads
 * that use either "id" or "ingredientId", and either "carbohydrates" or "carbohydrate".
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

/**
 * The id and the four nutrient values (energy, carbohydrates, proteins, lipids) have no default
 * and must be passed to the constructor. Every other field is nullable or defaults to false.
 */
data class Ingredient(
        @SerializedName(value = "id", alternate = ["ingredientId"])
        val ingredientID: Int,
        @SerializedName("name")
        val name: String?,
        @SerializedName("quantity")
        val quantity: Float? = null,
        @SerializedName("unit")
        val unit: String? = null,
        @SerializedName("nutritionalTip")
        val nutritionalTip: String? = null,
        @SerializedName("preparation")
        val preparation: String? = null,
        @SerializedName("energy")
        val energy: Float,
        @SerializedName(value = "carbohydrates", alternate = ["carbohydrate"])
        val carbohydrate: Float,
        @SerializedName("proteins")
        val protein: Float,
        @SerializedName("lipids")
        val lipid: Float,
        @SerializedName("unitId")
        val unitId: Int? = null,
        @SerializedName("minAge")
        val minAge: Int? = null,
        @SerializedName("cooking_index")
        val cookingIndex: Int? = null,
        @SerializedName("mixing_index")
        val mixingIndex: Int? = null,
        @SerializedName("alreadyUsed")
        val isAlreadyUsed: Boolean = false
)
