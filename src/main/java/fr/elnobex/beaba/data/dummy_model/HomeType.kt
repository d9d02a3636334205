package fr.elnobex.beaba.data.dummy_model

/**
 * View type codes for home list items; each must stay distinct, starting at 100.
 */
const val COMMON_TYPE = 100
const val NUTRITION_TYPE = 101
const val MENUS_TYPE = 102
const val RECIPE_TYPE = 103
const val SLIDER_TYPE = 104
const val ADD_PRODUCT_TYPE = 105
const val ADD_CHILD_TYPE = 106
const val ADD_MENU_TYPE = 107

/**
 * One row of the home list: type is one of the codes above and data the block shown by that row
 * (null for the add-product, add-child and add-menu cards).
 */
class HomeType(val type: Int, val data: Any?)
