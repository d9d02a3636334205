@file:JvmName("StepByStepFragmentKt")

package fr.elnobex.beaba.ui.view.stepbystep.offline.fragment

import android.text.SpannableStringBuilder
import android.widget.TextView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.component.custom.CenterImageSpan
import fr.elnobex.beaba.ui.extension.append
import fr.elnobex.beaba.ui.extension.getCompatDrawable

/** Shows both texts separated by the cooking icon; the icon is left out if it can't be loaded. */
fun TextView.applyFont(
    content1: String,
    content2: String
) {
    val vectorDrawable = getCompatDrawable(R.drawable.ic_step_cook)
    // With no drawable the span is null, so the single space between the two texts is added
    // without an icon.
    val span = vectorDrawable?.let {
        // The intrinsic size is passed so the icon keeps its natural dimensions.
        CenterImageSpan(
            it,
            it.intrinsicWidth,
            it.intrinsicHeight
        )
    }
    text = SpannableStringBuilder()
        .append(content1)
        .append(" ", *listOfNotNull(span).toTypedArray())
        .append(" $content2")
}
