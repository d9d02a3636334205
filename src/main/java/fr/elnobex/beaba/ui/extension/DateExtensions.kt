package fr.elnobex.beaba.ui.extension

import java.util.Calendar
import java.util.Date

/** ########################################################################## **/
/** ##################################  Age ################################## **/
/** ########################################################################## **/

/**
 * Age in whole months between this birth date and today; a month only counts once its day is
 * reached, so a child born on the 20th turns one month old on the 20th of the next month. A null
 * date, or a date in the future, gives 0.
 */
fun Date?.childFormattedAge(): Int {
    val birthDate = this ?: return 0
    val birth = Calendar.getInstance().apply { time = birthDate }
    val today = Calendar.getInstance()

    // E.g. born 20 January, today 10 March: 0 * 12 + 2 = 2, then 10 < 20 gives 1 month.
    var months = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 +
            (today.get(Calendar.MONTH) - birth.get(Calendar.MONTH))
    // Month ends count as unreached: born 31 January, on 28 February the age is still 0.
    if (today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
        months--
    }
    // A future birth date gives a negative count, returned as 0.
    return if (months < 0) 0 else months
}

/**
 * Without its own JVM name this would clash with the extension, which compiles to the same static
 * signature.
 */
@JvmName("childFormattedAgeOf")
fun childFormattedAge(date: Date?): Int = date.childFormattedAge()

/**
 * Age range id sent as "rangeTypes" to the recipe search, from the child's age in months: "0"
 * under 4 months (too young for any recipe), then "1" from 4 months, "2" from 6, "3" from 8,
 * "4" from 10, "5" from 12 and "6" from 18 months, following AgeRangeType. A null date gives null.
 */
fun Date?.getRangeTypeWithAge(): String? {
    // A missing date gives null, not "0", although childFormattedAge would give 0.
    if (this == null) return null
    val age = childFormattedAge()
    // Checked from the lowest bound up, so each bound is exclusive: 5 months gives "1" and 18
    // months gives "6".
    return when {
        age < 4 -> "0"
        age < 6 -> "1"
        age < 8 -> "2"
        age < 10 -> "3"
        age < 12 -> "4"
        age < 18 -> "5"
        else -> "6"
    }
}

@JvmName("getRangeTypeWithAgeOf")
fun getRangeTypeWithAge(date: Date?): String? = date.getRangeTypeWithAge()

/** ########################################################################## **/
/** ##################################  Pattern ############################## **/
/** ########################################################################## **/

/**
 * Order of the date fields in a date pattern such as "dd/MM/yyyy": 0 when the day comes first,
 * 1 when the month comes first ("M/d/yy") and 2 when the year comes first ("y-MM-dd"). A pattern
 * where none of them can be found gives 0.
 */
fun String.findDatePatternType(): Int {
    // Lowercased so that 'D', 'M' and 'Y' are found too.
    val pattern = this.lowercase()
    val dayIndex = pattern.indexOf('d')
    val monthIndex = pattern.indexOf('m')
    val yearIndex = pattern.indexOf('y')

    // Only the fields present in the pattern take part, in the order they appear.
    val first = listOf(0 to dayIndex, 1 to monthIndex, 2 to yearIndex)
        .filter { it.second >= 0 }
        .minByOrNull { it.second }

    // E.g. "y-MM-dd": the year is at 0, before the month at 2 and the day at 5, so this gives 2.
    return first?.first ?: 0
}

/**
 * Own JVM name for the same clash with the extension's static signature.
 */
@JvmName("findDatePatternTypeOf")
fun findDatePatternType(pattern: String): Int = pattern.findDatePatternType()
