/*
 * A Drawable that renders one string in a chosen typeface, color and size. The Builder collects
 * optional settings, replaces unset ones with defaults, and converts sizes from sp to pixels.
 * Drawing is handed to a Position constant, which picks the x coordinate and returns a width that
 * is stored in padding. Because the Paint is right-aligned, every x passed to drawText marks the
 * right edge of the text.
 */
package fr.elnobex.beaba.ui.component.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont

class TextDrawable private constructor(
    private val text: String,
    private val typeface: Typeface,
    @ColorInt private val color: Int,
    private val textSize: Float,
    private val textBaseLine: Float,
    private val position: Position
) : Drawable() {

    private val paint: Paint
    /**
     * Written on every draw with the value that Position returns. It stays 0 until the first draw.
     */
    var padding: Float = 0f
        private set

    init {
        paint = Paint().apply {
            style = Paint.Style.FILL
            typeface = this.typeface
            textAlign = Paint.Align.RIGHT
            // this@TextDrawable is required because, inside apply, a bare typeface refers to the
            // Paint's own property.
            typeface = this@TextDrawable.typeface
            textSize = this@TextDrawable.textSize
            isAntiAlias = true
            color = this@TextDrawable.color
        }
    }

    override fun draw(canvas: Canvas) {
        // For example, with RIGHT, a padding of 4 and a text width of 50, the text spans 4 to 54
        // and padding becomes 54.
        padding = position.drawWithPosition(canvas, text, textBaseLine, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Only the glyph pixels are painted, so the rest of the bounds shows through.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * A null field means "not set", and build fills in its default.
     */
    class Builder(private val context: Context) {
        private var text: String? = null
        private var typeface: Typeface? = null

        @ColorInt
        private var color: Int? = null

        private var textSize: Float? = null
        private var position: Position = Position.LEFT

        fun getText() = text

        fun getTypeface() = typeface

        fun getColor() = color

        fun getTextSize() = textSize

        fun getPosition() = position

        fun setText(text: String) = apply { this.text = text }

        /**
         * The string resource is resolved immediately with the builder's context.
         */
        fun setText(@StringRes res: Int) = apply {
            text = context.getString(res)
        }

        /**
         * Accepts any Number and keeps it as sp. The conversion to pixels happens only in build.
         */
        fun setTextSize(textSize: Number) = apply {
            this.textSize = textSize.toFloat()
        }

        fun setTypeface(typeface: Typeface) = apply { this.typeface = typeface }

        fun setTypeface(@FontRes res: Int) = apply {
            typeface = context.getCompatFont(res)
        }

        fun setTextColor(@ColorRes color: Int) = apply {
            this.color = context.getCompatColor(color)
        }

        fun setPosition(position: Position) = apply {
            this.position = position
        }

        /**
         * Defaults are empty text, Typeface.DEFAULT, black and 14sp. The baseline is fixed at 5sp.
         * At a scale of 2, that gives a 28px text size and a 10px baseline.
         */
        fun build() = TextDrawable(
            text ?: "",
            typeface ?: Typeface.DEFAULT,
            color ?: Color.BLACK,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize
                ?: 14f, context.resources.displayMetrics),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5f, context.resources.displayMetrics),
                position
        )
    }

    /**
     * Enum constants are singletons, so a padding set on one constant is shared by every drawable
     * that uses it.
     */
    enum class Position(var padding: Float = 0f) {
        LEFT {
            override fun drawWithPosition(canvas: Canvas, text: String, textBaseLine: Float, paint: Paint): Float {
                // With right alignment, the text ends at -padding. With padding 0 and width 40, it
                // spans -40 to 0.
                canvas.drawText(text, -this.padding, textBaseLine, paint)
                return this.padding + paint.measureText(text)
            }
        },
        RIGHT {
            override fun drawWithPosition(canvas: Canvas, text: String, textBaseLine: Float, paint: Paint): Float {
                canvas.drawText(text, this.padding + paint.measureText(text), textBaseLine, paint)
                return this.padding + paint.measureText(text)
            }
        },
        CENTER {
            override fun drawWithPosition(canvas: Canvas, text: String, textBaseLine: Float, paint: Paint): Float {
                // Padding 0 and width 40 put the right edge at 20, so the text spans -20 to 20.
                canvas.drawText(text, this.padding + paint.measureText(text) / 2, textBaseLine, paint)
                return this.padding + paint.measureText(text)
            }
        };

        /**
         * Being infix, this can be written as RIGHT setPadding 8f. It changes the shared constant
         * and returns that same constant.
         */
        infix fun setPadding(padding: Float) = apply { this.padding = padding }

        abstract fun drawWithPosition(canvas: Canvas, text: String, textBaseLine: Float, paint: Paint): Float
    }
}
