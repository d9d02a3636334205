package fr.elnobex.beaba.ui.view.home.today.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatSize
import fr.elnobex.beaba.ui.extension.getCompatTypefaceSpan

/**
 * Sets the whole text in the regular font, medium size and dark blue-grey, then makes the first
 * occurrence of boldPart semi-bold. A null or absent boldPart leaves everything regular.
 */
internal fun TextView.applyFont(textToSet: String, boldPart: String?) {
    val builder = SpannableStringBuilder(textToSet)

    with(
        builder,
    ) {

        setSpan(context.getCompatTypefaceSpan(R.font.omnes_regular), 0, textToSet.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // indexOf returns -1 when boldPart is not found, and -1 is also the fallback for a null
        // boldPart, so the semi-bold span is skipped in both cases.
        with(boldPart?.let { textToSet.indexOf(it) } ?: -1) {
            if (this >= 0) {
                boldPart?.let {
                    // The span runs from the match start over boldPart's length. For example,
                    // "abc" found at 4 covers 4 to 7.
                    setSpan(context.getCompatTypefaceSpan(R.font.omnes_semi_bold), this, it.length + this, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
        }
        setSpan(AbsoluteSizeSpan(context.getCompatSize(R.dimen.font_medium)), 0, textToSet.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        setSpan(ForegroundColorSpan(context.getCompatColor(R.color.dark_blue_grey)), 0, textToSet.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }
    text = builder
}
