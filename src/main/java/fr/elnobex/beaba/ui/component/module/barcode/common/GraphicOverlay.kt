package fr.elnobex.beaba.ui.component.module.barcode.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Overlay drawn above the camera preview of the barcode scanner: it marks the points where the
 * last barcode was found, scaled from the frame to the view.
 */
class GraphicOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private var frameWidth = 0
    private var frameHeight = 0

    /** Points in the upright frame, as x0, y0, x1, y1, ... */
    @Volatile
    private var points = FloatArray(0)

    /** The frame size as the camera gives it, and how far it is turned from upright. */
    fun setCameraInfo(width: Int, height: Int, rotation: Int) {
        // At 90 or 270 degrees width and height swap: a 1280x720 frame is 720 wide and 1280 high
        // upright.
        if (rotation % 180 == 0) {
            frameWidth = width
            frameHeight = height
        } else {
            frameWidth = height
            frameHeight = width
        }
        // postInvalidate, because setPoints is called from the processing thread and not only the
        // main one.
        postInvalidate()
    }

    fun setPoints(points: FloatArray) {
        this.points = points
        postInvalidate()
    }

    fun clear() {
        points = FloatArray(0)
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before setCameraInfo, which also keeps the scales below from dividing
        // by zero.
        if (frameWidth == 0 || frameHeight == 0) return
        // E.g. a 1080px wide view over a 720 wide frame gives a scale of 1.5.
        val scaleX = width.toFloat() / frameWidth
        val scaleY = height.toFloat() / frameHeight
        // Read once, so a setPoints during drawing can't swap the array inside the loop.
        val current = points
        // Pairs only: an odd trailing value is skipped.
        for (i in 0 until current.size / 2) {
            canvas.drawCircle(current[2 * i] * scaleX, current[2 * i + 1] * scaleY, 8f, paint)
        }
    }
}
