/*
 * Puts an error or warning icon in the end slot of an edit text's compound drawables and makes
 * that icon tappable. showError and showWarning replace only the third drawable slot and set a
 * touch listener that opens a dialog when a tap is released over the icon. hideError and
 * hideWarning clear that slot and restore a listener that only forwards events.
 */
package fr.elnobex.beaba.ui.extension

import android.view.MotionEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import fr.elnobex.beaba.R

@JvmOverloads
fun AppCompatEditText.showError(@StringRes messageRes: Int, @StringRes titleRes: Int? = null, onButtonClick: ((view: View) -> Unit)? = null) {
    val drawables = compoundDrawables
    // Slots 0, 1 and 3 are kept from compoundDrawables, and the icon goes into the third slot,
    // which the touch test reads back.
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], context.getCompatDrawable(R.drawable.ic_error), drawables[3])
    // A tap released on the end icon opens a dialog with the message
    setOnTouchListener { _, event ->
        if (event.x > width - paddingEnd - compoundDrawables[2].intrinsicWidth) {
            // The hit area ends paddingEnd from the right edge and is as wide as the icon. For
            // example, width 600, padding 20 and icon 48 give x above 532. Down and move events
            // still reach onTouchEvent.
            if (event.action == MotionEvent.ACTION_UP) {
                // When titleRes is null, the default error title is used.
                context.createDialog(titleRes
                        ?: R.string.dialog_error_title, messageRes, android.R.string.ok, R.color.darkish_pink, onButtonClick, null)
                return@setOnTouchListener true
            }
        }
        // Touches outside the icon keep normal editing behaviour, such as focus and cursor
        // placement.
        this.onTouchEvent(event)
    }
}

@JvmOverloads
fun AppCompatEditText.showWarning(@StringRes messageRes: Int, @StringRes titleRes: Int? = null, onButtonClick: ((view: View) -> Unit)? = null) {
    val drawables = compoundDrawables
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], context.getCompatDrawable(R.drawable.ic_warning), drawables[3])
    // A tap released on the end icon opens a dialog with the message
    setOnTouchListener { _, event ->
        if (event.x > width - paddingEnd - compoundDrawables[2].intrinsicWidth) {
            if (event.action == MotionEvent.ACTION_UP) {
                // Same flow as showError, with the warning title and tangerine colour as defaults.
                context.createDialog(titleRes
                        ?: R.string.dialog_warning_title, messageRes, android.R.string.ok, R.color.tangerine, onButtonClick, null)
                return@setOnTouchListener true
            }
        }
        this.onTouchEvent(event)
    }
}

/**
 * Both hide functions do the same thing, so either one clears whichever icon is shown.
 */
fun AppCompatEditText.hideError() = removeRightCompoundDrawableWithListener()
fun AppCompatEditText.hideWarning() = removeRightCompoundDrawableWithListener()

private fun AppCompatEditText.removeRightCompoundDrawableWithListener() {
    val drawables = compoundDrawables
    setCompoundDrawables(drawables[0],
            drawables[1],
            null,
            drawables[3])
    // The icon listener is replaced by one that only forwards events, so a tap where the icon was
    // no longer opens a dialog.
    setOnTouchListener { v, event ->
        v.onTouchEvent(event)
    }
}
