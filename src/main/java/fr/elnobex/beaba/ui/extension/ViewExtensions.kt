/*
 * Provides stand-alone extension helpers for the UI layer: dp and sp to pixel conversion, resource
 * lookups through ContextCompat and ResourcesCompat, RecyclerView dividers, Glide background
 * loading, ripple backgrounds and styled text spans. No function keeps state between calls, and
 * each reads the receiver's own resources or context when it runs. Some helpers build on others;
 * applyRippleBackground, for example, combines dpF, fullOf, getCompatColor and getCompatDrawable.
 * The conversions read resources.displayMetrics, so their results follow the device density, and
 * for sp also the font scale.
 */
package fr.elnobex.beaba.ui.extension

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

import fr.elnobex.beaba.R

import kotlin.math.roundToInt

/**
 * Rounds to the nearest pixel: on density 2.75, dp(3) gives 8.25, which becomes 8. dpF returns the
 * same value without rounding.
 */
fun View.dp(value: Number): Int {
    // Convert a dp value to px value according to device screen density
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(),
        resources.displayMetrics
    ).roundToInt()
}

fun View.dpF(value: Number): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, value.toFloat(),
    resources.displayMetrics
)

/**
 * Same as dp, but COMPLEX_UNIT_SP also scales by the user's font size; at density 2 and font scale
 * 1.0, sp(14) gives 28.
 */
fun View.sp(value: Number): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, value.toFloat(),
        resources.displayMetrics
    ).roundToInt()

fun View.spF(value: Number): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, value.toFloat(),
    resources.displayMetrics
)

fun View.getCompatColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

/**
 * getDimension already returns pixels for the current density, and toInt truncates, so 10.6 px
 * becomes 10, not 11.
 */
fun View.getCompatSize(@DimenRes dimenRes: Int): Int {
    return resources.getDimension(dimenRes).toInt()
}

fun View.getCompatFont(@FontRes fontRes: Int): Typeface? {
    return ResourcesCompat.getFont(context, fontRes)
}

/**
 * JvmOverloads lets Java callers leave out the theme; with a null theme the drawable is loaded
 * without one.
 */
@JvmOverloads
fun View.getCompatDrawable(@DrawableRes res: Int, style: Resources.Theme? = null): Drawable? {
    return ResourcesCompat.getDrawable(resources, res, style)
}

/**
 * Draws a 1 dp line in the given color below each attached child. The line starts at space,
 * converted as dp, from the RecyclerView's left edge and ends at its right padding. Drawing in
 * onDrawOver puts the line above item content, and because no item offsets are added, the line
 * overlaps whatever lies just below the child's bottom margin.
 */
fun RecyclerView.dividerDecoration(@ColorInt color: Int, space: Int): RecyclerView.ItemDecoration {

    val dividerPaint = Paint().apply {
        isAntiAlias = true
        this.color = color
    }

    return object : RecyclerView.ItemDecoration() {
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val dividerRight = parent.width - parent.paddingRight

            // Only children that are currently laid out are visited, so items get their divider
            // once they are attached.
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)

                val params = child.layoutParams as RecyclerView.LayoutParams

                val dividerTop = child.bottom + params.bottomMargin
                val dividerBottom = dividerTop + child.dp(1)

                c.save()
                c.drawRect(
                    Rect(
                        child.dp(space),
                        dividerTop,
                        dividerRight,
                        dividerBottom
                    ),
                    dividerPaint
                )
                c.restore()
            }
        }
    }
}

/**
 * Loads imageUrl with Glide and sets the result as this view's background rather than as an image
 * source. The options apply CenterCrop and RoundedCorners with radius in pixels, cache on disk
 * with DiskCacheStrategy.ALL, and request high priority.
 */
fun View.loadBackgroundWithCornerRadius(imageUrl: String?, radius: Int) {
    val target = object : CustomViewTarget<View, Drawable>(this) {

        // When the load fails, and when Glide clears the resource, the background falls back to
        // the launcher icon.
        override fun onLoadFailed(errorDrawable: Drawable?) {
            background = context.getCompatDrawable(R.mipmap.ic_launcher)
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            background = context.getCompatDrawable(R.mipmap.ic_launcher)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            background = resource
        }
    }
    val options = RequestOptions.circleCropTransform()
        .transform(CenterCrop(), RoundedCorners(radius))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)

    // A finishing activity starts no load, a ContextWrapper that is not an Activity always loads,
    // and any other context does nothing.
    if (context is Activity) {
        if (!(context as AppCompatActivity).isFinishing) {
            Glide.with(context).load(imageUrl).apply(options).into(target)
        }
    } else if (context is ContextWrapper) {
        Glide.with(context).load(imageUrl).apply(options).into(target)
    }
}

/**
 * Posting defers the scroll until the view's queue runs, so a pending layout can size the first
 * child; a child must exist at index 0 by then.
 */
fun HorizontalScrollView.smoothScrollToEnd() = post {
    smoothScrollTo(getChildAt(0).width, 0)
}


/**
 * Applies this typeface when the text is both measured and drawn, so line widths match what is
 * painted.
 */
fun Typeface.toSpan(): TypefaceSpan {
    return object : TypefaceSpan("") {
        override fun updateDrawState(ds: TextPaint) {
            applyCustomTypeFace(ds, this@toSpan)
        }

        override fun updateMeasureState(paint: TextPaint) {
            applyCustomTypeFace(paint, this@toSpan)
        }

        fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
            // When the previous typeface was bold, fake bold keeps the text bold after the swap; a
            // null typeface counts as style 0.
            val oldStyle: Int = paint.typeface?.style ?: 0
            if ((oldStyle and Typeface.BOLD) != 0) paint.isFakeBoldText = true
            paint.typeface = tf
        }
    }
}

/**
 * A null colorRes falls back to colorPrimary for the ripple color, and a null drawableRes leaves
 * no content layer. The third layer is a rounded rectangle with 10 dp corners, which clips the
 * ripple to that shape.
 */
fun View.applyRippleBackground(@ColorRes colorRes: Int?, @DrawableRes drawableRes: Int?) {
    val mask = if (colorRes != null) {
        ColorStateList.valueOf(getCompatColor(colorRes))
    } else {
        ColorStateList.valueOf(getCompatColor(R.color.colorPrimary))
    }

    val content = if (drawableRes != null) {
        getCompatDrawable(drawableRes)
    } else {
        null
    }

    // RoundRectShape takes eight radii, an x and y pair for each corner, so one value repeated
    // eight times gives even corners.
    val radii = dpF(10).fullOf(8)
    val shape = RoundRectShape(radii, null, null)
    val background = ShapeDrawable(shape)

    this.background = RippleDrawable(mask, content, background)
}

/**
 * Fills an array of length size with this value; size 0 gives an empty array, and a negative size
 * throws.
 */
fun Float.fullOf(size: Int): FloatArray {
    return FloatArray(size) { this }
}

fun View.applyLayoutListener() {
    // Shows the cursor of an EditText only while the soft keyboard is open
    this.viewTreeObserver.addOnGlobalLayoutListener {
        val visibleFrameRect = Rect()
        this.getWindowVisibleDisplayFrame(visibleFrameRect)
        val screenHeight = this.rootView.height
        // This is the height hidden below the visible frame. With a 2000 px root and a visible
        // bottom at 1200, the gap is 800, above the 300 px threshold, so the cursor shows. Gaps
        // smaller than 15 percent hide it, and receivers that are not EditText are left unchanged.
        val keypadHeight = screenHeight - visibleFrameRect.bottom

        if (this is EditText) {
            this.isCursorVisible = keypadHeight > screenHeight * 0.15
        }
    }
}

/**
 * Sets the image to a ripple in sick_green_two over the given drawable, with an oval mask.
 */
fun AppCompatImageButton.applyGenderRipple(@DrawableRes res: Int) {
    val mask = ColorStateList.valueOf(getCompatColor(R.color.sick_green_two))
    val drawable = getCompatDrawable(res)
    val shape = ShapeDrawable(OvalShape()).apply {
        bounds = Rect(0, 0, intrinsicWidth, intrinsicHeight)
    }

    setImageDrawable(RippleDrawable(mask, drawable, shape))
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Joins the two strings and styles each part. Characters up to ageRange.length get the bold font
 * at font_20, and the rest get the medium font at font_small, both in greenish_teal. For example,
 * "12" plus " months" gives bold on 0..2 and medium on 2..9.
 */
fun TextView.applyFontTimePeriodWithContext(ageRange: String, monthLabel: String) {
    val text = ageRange + monthLabel

    val spanText = SpannableStringBuilder(text).apply {
        setSpan(
            context.getCompatTypefaceSpan(R.font.omnes_bold),
            0,
            ageRange.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        setSpan(
            context.getCompatTypefaceSpan(R.font.omnes_medium),
            ageRange.length,
            text.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        setSpan(
            AbsoluteSizeSpan(context.getCompatSize(R.dimen.font_20)),
            0,
            ageRange.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        setSpan(
            AbsoluteSizeSpan(context.getCompatSize(R.dimen.font_small)),
            ageRange.length,
            text.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        setSpan(
            ForegroundColorSpan(context.getCompatColor(R.color.greenish_teal)),
            0,
            ageRange.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        setSpan(
            ForegroundColorSpan(context.getCompatColor(R.color.greenish_teal)),
            ageRange.length,
            text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    this.text = spanText
}

/**
 * Starts a view intent for the parsed url; if no app handles it, startActivity throws
 * ActivityNotFoundException.
 */
fun View.openBrowser(url: String) {
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    context.startActivity(browserIntent)
}

/**
 * Sets a rounded background in the given color with corners of radius dp and a white ripple; with
 * no mask layer, the ripple is clipped to that background.
 */
fun View.applyCountRipple(
    radius: Int,
    @ColorRes color: Int
) {
    val radii = context.dpF(radius).fullOf(8)
    val mask = ColorStateList.valueOf(getCompatColor(R.color.ripple_color_white))
    val background = ShapeDrawable(RoundRectShape(radii, null, null)).apply {
        paint.color = getCompatColor(color)
    }

    this.background = RippleDrawable(mask, background, null)
}

/**
 * Calls performClick only when the view is clickable, so its listener and click accessibility
 * event fire only then.
 */
fun View.performClickIfClickable() {
    if (this.isClickable) this.performClick()}
