/*
 * An edit field that paints a fixed prefix string at the start of its first line and pushes the
 * typed text to the right of it. The prefix comes from the view's styled attribute at
 * construction, or from the prefix setter. Measurement is lazy: onDraw calls calculatePrefix,
 * which measures once per prefix value and then widens the left padding. completedText joins the
 * prefix and the typed text.
 */
package fr.elnobex.beaba.ui.component.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.extension.dpF

class PrefixEditText : AppCompatEditText {
    private val paint = Paint().apply {
        style = Paint.Style.FILL
        typeface = ResourcesCompat.getFont(context, R.font.omnes_medium)
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, context.resources.displayMetrics)
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.dark)
    }

    private var mPrefix: String? = null

    var prefix: String?
        get() = mPrefix
        set(value) {
            mPrefix = value
            // Resetting to the -1 marker makes the next onDraw remeasure the new prefix and
            // recompute the left padding.
            mOriginalLeftPadding = -1f
            invalidate()
        }

    /**
     * -1 means not yet measured. Once measured, it holds the dpF(16) offset, which serves both as
     * the prefix's x position and as the gap added to the prefix width.
     */
    private var mOriginalLeftPadding: Float = -1F

    /**
     * The prefix must be non-null here; the !! throws otherwise.
     */
    val completedText: String get() = prefix!! + text

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        if (attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PrefixEditText)
            // Reads the first attribute of the PrefixEditText styleable as the prefix. It stays
            // null when that attribute is unset.
            mPrefix = typedArray.getString(0)
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (prefix != null) {
            calculatePrefix()
            // The y coordinate is the first line's baseline, which getLineBounds returns, so the
            // prefix sits on the same baseline as the typed text.
            canvas.drawText(prefix!!, mOriginalLeftPadding, getLineBounds(0, null).toFloat(), paint)
        }
    }

    private fun calculatePrefix() {
        // Runs only while the marker is -1. For example, glyph widths summing to 30px with a 32px
        // offset give a left padding of 62px, and later draws skip this block.
        if (mOriginalLeftPadding == -1f) {
            var prefixWidth = 0.0f
            val widths = FloatArray(prefix!!.length)
            paint.getTextWidths(prefix, widths)
            for (w in widths) {
                prefixWidth += w
            }
            mOriginalLeftPadding = context.dpF(16)
            // Arguments after the first keep the current top, right and bottom padding in their
            // slots.
            setPadding((prefixWidth + mOriginalLeftPadding).toInt(), paddingTop, paddingRight, paddingBottom)
        }
    }
}
