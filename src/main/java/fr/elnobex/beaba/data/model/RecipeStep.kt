/*
 * Describes one step of a recipe as read from JSON by Gson, each property bound to the key of the
 * same name. Only id, stepIndex, stepType, bakingLevel, stepCategory and isBasketContent lack a
 * null type; the rest are optional details such as baking, mixing, free text or an ingredient with
 * quantity and unit.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills this class without running its constructor, so the defaults apply only to Kotlin
 * callers; a key missing from the JSON leaves its field null, 0 or false.
 */
data class RecipeStep(

    @SerializedName("id")
    val id: Int?,

    @SerializedName("stepIndex")
    val stepIndex: Int,

    @SerializedName("imageUrl")
    val imageUrl: String? = null,

    @SerializedName("stepType")
    val stepType: StepType,

    @SerializedName("bakingDuration")
    val bakingDuration: Int? = null,

    @SerializedName("bakingLevel")
    val bakingLevel: Int,

    @SerializedName("mixingTexture")
    val mixingTexture: Int? = null,

    @SerializedName("freeInstruction")
    val freeInstruction: String? = null,

    @SerializedName("ingredient")
    val ingredient: Ingredient? = null,

    @SerializedName("ingredientQuantity")
    val ingredientQuantity: Float? = null,

    @SerializedName("ingredientUnit")
    val ingredientUnit: String? = null,

    @SerializedName("ingredientUnitId")
    val ingredientUnitId: Int? = null,

    @SerializedName("stepCategory")
    val stepCategory: StepCategory,

    @SerializedName("isBasketContent")
    val isBasketContent: Boolean = false,

    @SerializedName("bakingAutoMix")
    val bakingAutoMix: Boolean? = null
)
