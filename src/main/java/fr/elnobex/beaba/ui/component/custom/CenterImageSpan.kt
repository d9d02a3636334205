package fr.elnobex.beaba.ui.component.custom

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * ImageSpan drawn at the given size and centred on the text line, instead of sitting on the
 * baseline.
 */
class CenterImageSpan(drawable: Drawable, width: Int, height: Int) :
    ImageSpan(drawable.apply { setBounds(0, 0, width, height) }) {

    // The bounds are set in the constructor with left at 0, so bounds.right equals the given
    // width.
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        fm?.let {
            // The line grows only when the image is taller than the text, and then evenly above
            // and below the text centre.
            val fontMetrics = paint.fontMetricsInt
            // E.g. ascent -20 and descent 6 give centerY -7; a 40 px image gives ascent -27 and
            // descent 13.
            val centerY = (fontMetrics.descent + fontMetrics.ascent) / 2
            val halfHeight = bounds.height() / 2
            it.ascent = minOf(fontMetrics.ascent, centerY - halfHeight)
            it.descent = maxOf(fontMetrics.descent, centerY + halfHeight)
            it.top = it.ascent
            it.bottom = it.descent
        }
        return bounds.right
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val image = drawable
        val fontMetrics = paint.fontMetricsInt
        // y is the baseline; the text centre lies halfway between ascent and descent from it.
        val transY = y + (fontMetrics.descent + fontMetrics.ascent) / 2 - image.bounds.height() / 2
        canvas.save()
        // save/restore keeps this translation from shifting whatever is drawn on the canvas after
        // the span.
        canvas.translate(x, transY.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
