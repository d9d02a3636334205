/*
 * Carries an integer total beside an optional list of Nutrition advice entries.
 */
package fr.elnobex.beaba.data.model

data class HomeNutrition(
        var total: Int,

        var advices: List<Nutrition>? = null
)
