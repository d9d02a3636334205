/*
 * Keys shared by the step screens' argument bundles and the portion-count extra.
 */
@file:JvmName("StepByStepActivityKt")

package fr.elnobex.beaba.ui.view.stepbystep.offline

const val KEY_NB_PORTION = "key_nb_portion"
const val KEY_STEP_CATEGORY = "key_step_category"
const val KEY_STEP_DESCRIPTION = "key_step_description"
const val KEY_STEP_INDEX = "key_step_index"
