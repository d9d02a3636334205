/*
 * Holds one onboarding step in a map, each property reading and writing the entry keyed by its own
 * name; stepType2 then sorts the stored category into baking, mixing or other by comparing ids.
 */
package fr.elnobex.beaba.data.model

class OnBoardingStep(map: MutableMap<String, Any?>) {

    /**
     * Each delegated read throws if its key is absent from the map, nullable property or not.
     */
    var stepType: StepCategory by map

    var instruction: String? by map

    var ingredient: OnBoardingIngredient? by map

    var bakingTime: Int? by map

    var mixingType: MixingType? by map

    override fun toString(): String {
        return "OnBoardingStep('stepType=$stepType', 'instruction=$instruction', 'ingredient=$ingredient', 'bakingTime=$bakingTime', 'mixingType=$mixingType')"
    }

    // Maps the step category to the kind of step shown to the user
    val stepType2: StepType
        get() = when (stepType.id) {
            StepCategory.Cook.id -> StepType.Baking
            StepCategory.Mixing.id -> StepType.Mixing
            else -> StepType.Other
        }
}
