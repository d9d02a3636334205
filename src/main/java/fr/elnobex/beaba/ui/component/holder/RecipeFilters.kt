/*
 * Shared recipe filter keys: one string key for the selected child, plus distinct integer codes 1
 * to 11, one for each filter kind or the button.
 */
package fr.elnobex.beaba.ui.component.holder

const val SELECTED_CHILD_ID = "selectedChildId"
const val INGREDIENTS_TYPE = 1
const val MEAL_TYPE = 2
const val FLAVOUR_TYPE = 3
const val SEASON_TYPE = 4
const val AUTHOR_TYPE = 5
const val CHILD_TYPE = 6
const val AGE_TYPE = 7
const val SMART_BABYCOOK_TYPE = 8
const val ALLERGEN_TYPE = 9
const val DIET_TYPE = 10
const val BUTTON_TYPE = 11
