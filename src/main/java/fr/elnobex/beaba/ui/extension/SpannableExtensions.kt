/*
 * Appends text to the builder and attaches each given span to exactly the appended range.
 */
package fr.elnobex.beaba.ui.extension

import android.text.SpannableStringBuilder
import android.text.Spanned

fun SpannableStringBuilder.append(text: CharSequence, vararg what: Any): SpannableStringBuilder = also {
    val start = this.length
    // This call resolves to the member append, because members take precedence over extensions, so
    // it does not recurse.
    this.append(text)
    for (span in what) {
        setSpan(span, start, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
