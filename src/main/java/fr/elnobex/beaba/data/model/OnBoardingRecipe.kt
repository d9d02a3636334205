/*
 * Accumulates recipe attributes in mutable fields with defaults, and prints all of them through
 * toString.
 */
package fr.elnobex.beaba.data.model

/**
 * As a plain class, two instances compare equal only when they are the same object.
 */
class OnBoardingRecipe {
    var dishType: DishType? = null
    var shouldKeepHot: Boolean = false
    var isSalted: Boolean? = null
    var name: String = ""
    /**
     * Stays -1 until a time is assigned.
     */
    var preparationTime: Int = -1
    var seasons: MutableSet<Season> = mutableSetOf()
    var steps: MutableList<OnBoardingStep> = mutableListOf()

    override fun toString(): String {
        return "OnBoardingRecipe(" +
                "name='$name', " +
                "shouldKeepHot=$shouldKeepHot, " +
                "isSalted=$isSalted, " +
                "preparationTime=$preparationTime, " +
                "dishType=$dishType, " +
                "seasons=$seasons, " +
                "steps=$steps" +
                ")"
    }
}
