package fr.elnobex.beaba.ui.extension

import android.os.Bundle

/**
 * Keys of the recipe search filters. The "filter", "orderBy" and "sort" keys are not among them,
 * so the default order of the search is kept.
 */
private val searchParameterKeys = listOf(
    "includeIngs",
    "types",
    "salted",
    "sweet",
    "seasons",
    "rangeTypes",
    "allergenics",
    "diets",
    "author",
    "isSmart"
)

/**
 * Removes every search filter from the bundle, so the next search is unfiltered.
 */
fun Bundle.removeParameters() {
    // remove on a missing key does nothing; every other key in the bundle stays.
    searchParameterKeys.forEach { remove(it) }
}
