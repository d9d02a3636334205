package fr.elnobex.beaba.ui.extension

import kotlin.math.roundToInt

/**
 * A whole value is shown without decimals ("150"), any other with its decimals ("2.5"). The text
 * does not depend on the locale, so toFloat() parses it back to the same value.
 */
fun Float.formatForDisplay(): String =
    if (this == this.toInt().toFloat()) this.toInt().toString() else this.toString()

/**
 * Rounds to the nearest half, e.g. 2.3 gives 2.5 and 2.2 gives 2.0, so a portion size lands on a
 * step of the portion lists.
 */
fun Float.roundHalf(): Float = (this * 2).roundToInt() / 2f
