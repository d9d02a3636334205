/*
 * String keys for an onboarding step map; each equals the name of the OnBoardingStep property that
 * reads it.
 */
package fr.elnobex.beaba.data.model

const val ON_BOARDING_STEP_CATEGORY = "stepType"
const val ON_BOARDING_STEP_INSTRUCTION = "instruction"
const val ON_BOARDING_STEP_INGREDIENT = "ingredient"
const val ON_BOARDING_STEP_BAKING_TIME = "bakingTime"
const val ON_BOARDING_STEP_MIXING_TYPE = "mixingType"
