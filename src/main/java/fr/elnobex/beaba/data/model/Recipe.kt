/*
 * Describes a recipe as Gson reads it from JSON, each property taking its JSON key from
 * @SerializedName, with three integer status codes defined beside it. Because recipeID has no
 * default, the class has no no-argument constructor. Unless Gson is given an instance creator, it
 * therefore builds objects without running the constructor. Defaults then apply only to direct
 * Kotlin calls, and absent JSON keys leave fields null, or false for the two non-null Booleans.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

/**
 * Named codes for values of the status field, which is a plain Int?, so any other number read from
 * JSON is kept unchecked.
 */
const val STATUS_PRIVATE = 1
const val STATUS_PENDING_MODERATION = 2
const val STATUS_PUBLIC = 3

/**
 * The id and the ingredient list also accept alternate JSON names. If one payload carries several
 * of them, Gson keeps the last one read. Several properties are renamed from their keys, such as
 * dishType from dishTypeId and seasons from seasonsId.
 */
data class Recipe(

    @SerializedName(value = "id", alternate = ["recipeId"])
    var recipeID : Int,

    @SerializedName("imageUrl")
    var thumbnailImage : String? = null,

    @SerializedName("imageUrlMobile")
    var backgroundImage : String? = null,

    @SerializedName("name")
    var name : String? = null,

    @SerializedName("status")
    var status : Int? = null,

    @SerializedName("author")
    var author : String? = null,

    @SerializedName(value = "searchIngredientResults", alternate = ["ingredient", "ingredients"])
    var ingredients : List<Ingredient>? = null,

    @SerializedName("steps")
    var steps : List<RecipeStep>? = null,

    @SerializedName("ageRange")
    var ageRange : AgeRange? = null,

    @SerializedName("isSalted")
    var isSalted : Boolean? = null,

    @SerializedName("isParentReferent")
    var isParentReferent : Boolean? = null,

    @SerializedName("cookTip")
    var cookingTip : String? = null,

    @SerializedName("recipeTip")
    var recipeTip : String? = null,

    @SerializedName("dishTypeId")
    var dishType : DishType? = null,

    @SerializedName("seasonsId")
    var seasons : List<Season>? = null,

    @SerializedName("reviews")
    var reviews : List<RecipeReview>? = null,

    @SerializedName("bakingTime")
    var bakingDuration : Int? = null,

    @SerializedName("preparationTime")
    var preparationDuration : Int? = null,

    @SerializedName("score")
    var score : Int? = null,

    @SerializedName("favorite")
    var isFavorite : Boolean? = null,

    @SerializedName("isBeabaAndMe")
    var isBeabaRecipe : Boolean = false,

    @SerializedName("energy")
    var energy : Float? = null,

    @SerializedName("carbohydrate")
    var carbohydrate : Float? = null,

    @SerializedName("protein")
    var protein : Float? = null,

    @SerializedName("lipid")
    var lipid : Float? = null,

    @SerializedName("portion")
    var portionSize : Float? = null,

    @SerializedName("numberPortion")
    var portionCount : Int? = null,

    @SerializedName("meal_recipe_id")
    var mealRecipeId : Int? = null,

    @SerializedName("isSmart")
    var isSmart : Boolean = false,

    @SerializedName("dataVersion")
    var dataVersion : Int? = null,

    @SerializedName("fileVersion")
    var fileVersion : Int? = null,

    @SerializedName("availableMixingsTypes")
    var availableMixingsTypes : List<Texture>? = null
)
