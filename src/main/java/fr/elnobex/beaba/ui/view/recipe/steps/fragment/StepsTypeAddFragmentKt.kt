/*
 * Bundle key under which both fragments pass the chosen Step.
 */
package fr.elnobex.beaba.ui.view.recipe.steps.fragment

const val KEY_STEP = "key_step"
