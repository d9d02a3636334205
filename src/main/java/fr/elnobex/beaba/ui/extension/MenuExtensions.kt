/*
 * Restyles every item currently in the menu by replacing its title with a SpannableString. Across
 * the full title length, that string carries the span built from the typeface and a foreground
 * color span, with black as the default color. Items added later are not restyled.
 */
package fr.elnobex.beaba.ui.extension

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu

/**
 *  Apply custom font on menu item
 */
fun Menu.applyFontToItems(typeface: Typeface, color: Int = Color.BLACK) {
    repeat(size()) {
        val menuItem = getItem(it)
        val spannableTitle = SpannableString(menuItem.title)
        spannableTitle.apply {
            setSpan(typeface.toSpan(), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        menuItem.title = spannableTitle
    }
}
