/*
 * Gson maps the snake_case keys named by SerializedName onto three boolean flags and four optional
 * blocks of content.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON leave the flags false and the
 * blocks null.
 */
data class Home(
        @SerializedName("block_add_product")
        var blockAddProduct: Boolean = false,

        @SerializedName("block_add_child")
        var blockAddChild: Boolean = false,

        @SerializedName("block_add_menu")
        var blockAddMenu: Boolean = false,

        @SerializedName("block_recipe_suggestions")
        var blockRecipes: List<HomeRecipe>? = null,

        @SerializedName("block_nutritional_advices")
        var blockNutrition: HomeNutrition? = null,

        @SerializedName("block_menu")
        var blockMenus: List<HomeMenu>? = null,

        @SerializedName("block_news")
        var blockNews: List<HomeNews>? = null
)
