/*
 * Builds the starting option lists for filter screens. Each list pairs every value of a model
 * type's values collection with false, so all options start unselected. Each call returns a new
 * list, so one list's selection state is never shared with another.
 */
package fr.elnobex.beaba.ui.extension

import fr.elnobex.beaba.data.model.AgeRangeType
import fr.elnobex.beaba.data.model.Author
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.DishType
import fr.elnobex.beaba.data.model.FlavourType
import fr.elnobex.beaba.data.model.Season

fun getDishTypes(): List<Pair<DishType, Boolean>> {
    val listItem = arrayListOf<Pair<DishType, Boolean>>()
    // Option order follows DishType.values, so a list position matches that sequence.
    listItem.addAll(DishType.values.map { it to false }.toMutableList())
    return listItem
}

fun getFlavourTypes(): List<Pair<FlavourType, Boolean>> {
    val listItem = arrayListOf<Pair<FlavourType, Boolean>>()
    listItem.addAll(FlavourType.values.map { it to false }.toMutableList())
    return listItem
}

fun getSeasonTypes(): List<Pair<Season, Boolean>> {
    val listItem = arrayListOf<Pair<Season, Boolean>>()
    listItem.addAll(Season.values.map { it to false }.toMutableList())
    return listItem
}

fun getAuthorTypes(): List<Pair<Author, Boolean>> {
    val listItem = arrayListOf<Pair<Author, Boolean>>()
    listItem.addAll(Author.values.map { it to false }.toMutableList())
    return listItem
}

fun getAgeRangeTypes(): List<Pair<AgeRangeType, Boolean>> {
    val listItem = arrayListOf<Pair<AgeRangeType, Boolean>>()
    listItem.addAll(AgeRangeType.values.map { it to false }.toMutableList())
    return listItem
}

fun getDietTypes(): List<Pair<Diet, Boolean>> {
    val listItem = arrayListOf<Pair<Diet, Boolean>>()
    // Omnivore is left out of the diet options, and the remaining values keep their Diet.values
    // order.
    listItem.addAll(Diet.values
            .filterNot { it == Diet.Omnivore }
            .map { it to false }
            .toMutableList())
    return listItem
}
