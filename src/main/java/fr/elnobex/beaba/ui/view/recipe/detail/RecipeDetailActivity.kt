package fr.elnobex.beaba.ui.view.recipe.detail

const val KEY_MY_RECIPE = "MY_RECIPE"
const val KEY_ADD_RECIPE = "ADD_RECIPE"
const val RECIPE_REQUEST_CODE = 100
const val RECIPE_RESULT_CODE = 101
/**
 * Must differ from the recipe request and result codes so results can be told apart.
 */
const val COMMENT_RESULT_CODE = 1003
const val KEY_RECIPE = "RECIPE"
const val KEY_RECIPE_VIEW_TYPE = "recipe_view_type"
