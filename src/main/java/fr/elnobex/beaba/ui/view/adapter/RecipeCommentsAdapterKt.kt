/*
 * Styles the name-and-date line of a comment row as one spannable. Both parts get the same medium
 * font and size, while the name is teal and the date suffix grey. The split point is the user
 * name's length, so the date string passed in must already carry its own separator.
 */
@file:JvmName("RecipeCommentsAdapterKt")

package fr.elnobex.beaba.ui.view.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatSize
import fr.elnobex.beaba.ui.extension.getCompatTypefaceSpan

fun TextView.applyCommentFont(userName: String, date: String) {
    val commentInfoText = "$userName$date"

    text = SpannableStringBuilder(commentInfoText).apply {
        setSpan(
            context.getCompatTypefaceSpan(R.font.omnes_medium),
            0,
            userName.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The ranges are [0, name length) and [name length, end). For example, a name "Ana" with a
        // suffix " • x" gives spans 0–3 and 3–7.
        setSpan(
            context.getCompatTypefaceSpan(R.font.omnes_medium),
            userName.length,
            commentInfoText.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        setSpan(
            AbsoluteSizeSpan(context.getCompatSize(R.dimen.font_medium)),
            0,
            userName.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        setSpan(
            AbsoluteSizeSpan(context.getCompatSize(R.dimen.font_medium)),
            userName.length,
            commentInfoText.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // The colour spans use inclusive flags, so text inserted at either edge takes the colour,
        // unlike the font and size spans with their exclusive start.
        setSpan(
            ForegroundColorSpan(context.getCompatColor(R.color.greenish_teal)),
            0,
            userName.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        setSpan(
            ForegroundColorSpan(context.getCompatColor(R.color.cool_grey)),
            userName.length,
            commentInfoText.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
}
