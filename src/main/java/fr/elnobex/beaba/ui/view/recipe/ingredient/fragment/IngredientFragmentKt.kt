/*
 * Declares bundle keys for the ingredient screens, under JVM class IngredientFragmentKt.
 */
@file:JvmName("IngredientFragmentKt")

package fr.elnobex.beaba.ui.view.recipe.ingredient.fragment

const val KEY_INGREDIENT = "key_ingredient"
const val KEY_EDIT_INGREDIENT = "key_edit_ingredient"
