/*
 * A horizontal LinearLayout that acts as a single rounded button, built in code rather than
 * inflated. Each constructor calls init, which first copies the styled attributes into the private
 * fields and then builds the ripple background and adds up to three children in a fixed order: an
 * optional left image, the text, and an optional right drawable. The LayoutType read from the
 * attributes sets the left image's size and margins and the text's width. Children are neither
 * clickable nor focusable and mirror the parent's pressed state. The public setters replace the
 * left image or text after construction.
 */
package fr.elnobex.beaba.ui.component.custom

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.error
import fr.elnobex.beaba.ui.extension.getCompatSize
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF

class BeabaExtendedFab : LinearLayout {

    /** Left [ImageView] of this layout.  */
    private lateinit var _imageView: AppCompatImageView

    /** Right drawable [ImageView] of this layout.  */
    private lateinit var _drawableView: AppCompatImageView

    /** [android.widget.TextView] of this layout.  */
    private lateinit var _textView: AppCompatTextView

    /** Text to display in this layout  */
    lateinit var _text: String

    /** Size of the text in this layout.  */
    private var _textSize = 18f

    /** Color of the text in this layout.  */
    private var _textColor = 0xFFFFFFFF.toInt()

    /** Background color of this layout.  */
    private var _backgroundColor = 0xAA66CC

    private var _rippleColor = 0xAA66CC

    /**
     * -1 means no left drawable. This gates creation of _imageView and sets the text's left
     * margin.
     */
    private var _leftDrawableResource = -1

    /**
     * -1 means no right drawable. This gates creation of _drawableView and sets the text's right
     * margin.
     */
    private var _rightDrawableResource = -1

    /**
     * Font resource from attribute index 6, or the default typeface when that index holds 0.
     */
    private var _textFont = Typeface.DEFAULT

    /**
     * Set in init from the ordinal stored at attribute index 8, and read by initImageView and
     * initTextView.
     */
    private lateinit var _layoutType: LayoutType

    /**
     * With no AttributeSet there are no XML values, so init falls back to the default argument of
     * each TypedArray getter.
     */
    constructor(context: Context) : super(context) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.init(attrs)
    }

    /**
     * defStyle only reaches super, because init obtains the attributes with 0 for both the default
     * style attribute and the default style resource.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.init(attrs)
    }

    /**
     * The fields must be filled before the init* builders run, because every builder reads them.
     */
    private fun init(attrs: AttributeSet? = null) {
        // Obtain the styled attributes for this view (indices of R.styleable.BeabaExtendedFab)
        var a: TypedArray? = null

        try {
            // The numeric indices below are positions within the R.styleable.BeabaExtendedFab
            // array.
            a = this.context.obtainStyledAttributes(attrs, R.styleable.BeabaExtendedFab, 0, 0)
            if (a == null) {
                throw IllegalStateException("Can not retrieve resource attributes")
            }

            // The class TAG doubles as the fallback label.
            _text = a.getString(4) ?: TAG
            // getDimension returns pixels, which is why setTextSize later uses COMPLEX_UNIT_PX.
            _textSize = a.getDimension(7, getCompatSize(R.dimen.font_large).toFloat())
            _textColor = a.getColor(5, _textColor)
            _backgroundColor = a.getColor(0, 0xFFAA66CC.toInt())
            _rippleColor = a.getColor(3, 0xFFFFFF)
            _leftDrawableResource = a.getResourceId(1, -1)
            _rightDrawableResource = a.getResourceId(2, -1)
            // Ordinal mapping follows the enum's declaration order: 0 selects IMAGE, 1 DRAWABLE
            // and 2 TEXT.
            _layoutType = LayoutType.values()[a.getInt(8, 0)]
            _textFont = a.getResourceId(6, 0).let {
                if (it != 0) context.getCompatFont(it) else Typeface.DEFAULT
            }
        } catch (e: Exception) {
            // A failure is logged and construction continues with whatever fields were assigned
            // before it.
            error(TAG, "init: ", e)
        } finally {
            // Recycling runs in finally so the TypedArray is released on success and on failure.
            a?.recycle()
        }

        // Initialize the layout and views
        this.initLayout()
        this.initImageView()
        this.initTextView()
        this.initDrawableView()
    }

    /**
     * The background fills _backgroundColor inside 25dp rounded corners, and the second
     * RoundRectShape is the ripple mask that keeps the white ripple inside those corners. Each
     * FloatArray holds 8 radii, two per corner.
     */
    private fun initLayout() {
        this.orientation = LinearLayout.HORIZONTAL
        this.gravity = Gravity.CENTER_VERTICAL

        // Add ripple
        background = RippleDrawable(
            ColorStateList.valueOf(getCompatColor(R.color.white)),
            ShapeDrawable(RoundRectShape(FloatArray(8) { this.dpF(25) }, null, null)).apply { paint.color = _backgroundColor },
            ShapeDrawable(RoundRectShape(FloatArray(8) { this.dpF(25) }, null, null))
        )

        // Without these flags the layout receives no presses, so neither the ripple nor any click
        // listener would fire.
        isFocusable = true
        isClickable = true
    }

    /**
     * Only DRAWABLE and IMAGE layouts with a left resource create _imageView, so a TEXT layout
     * never has one.
     */
    private fun initImageView() {
        if (_layoutType == LayoutType.DRAWABLE) {
            if (_leftDrawableResource != -1) {
                this._imageView = AppCompatImageView(this.context).apply {
                    // Layout parameters for the ImageView
                    layoutParams = LinearLayout.LayoutParams(dp(24), dp(24)).apply {
                        setMargins(
                            dp(12),
                            dp(12),
                            dp(16),
                            dp(12),
                        )
                    }
                    isFocusable = false
                    isClickable = false
                    isActivated = false
                    // The child takes its pressed and focused state from the button itself.
                    isDuplicateParentStateEnabled = true

                    // Other ImageView properties
                    setImageResource(_leftDrawableResource)

                    scaleType = ImageView.ScaleType.FIT_CENTER
                }.also {
                    addView(it)
                }
            }
        } else if (_layoutType == LayoutType.IMAGE) {
            // In IMAGE mode the view is 40dp with 5dp margins and starts with ic_account_circle.
            // The left resource only decides whether the view is created.
            if (_leftDrawableResource != -1) {
                this._imageView = AppCompatImageView(this.context).apply {
                    // Layout parameters for the ImageView
                    layoutParams = LinearLayout.LayoutParams(dp(40), dp(40)).apply {
                        setMargins(
                            dp(5),
                            dp(5),
                            dp(16),
                            dp(5),
                        )
                    }
                    isFocusable = false
                    isClickable = false
                    isActivated = false
                    isDuplicateParentStateEnabled = true

                    // Other ImageView properties
                    setImageResource(R.drawable.ic_account_circle)

                    scaleType = ImageView.ScaleType.FIT_CENTER
                }.also {
                    addView(it)
                }
            }
        }
    }

    private fun initTextView() {
        this._textView = AppCompatTextView(this.context).apply {
            // Layout parameters for the TextView
            layoutParams = when (_layoutType) {
                // Each side with no neighbouring view gets a 24dp margin. For example, with no
                // left resource and a right resource present, the margins are 24dp on the left and
                // 0 on the right.
                LayoutType.TEXT -> LayoutParams(LayoutParams.MATCH_PARENT, dp(50)).apply {
                    setMargins(
                        if (_leftDrawableResource == -1) dp(24) else 0,
                        0,
                        if (_rightDrawableResource == -1) dp(24) else 0,
                        0,
                    )
                }
                else -> LayoutParams(LayoutParams.WRAP_CONTENT, dp(50)).apply {
                    setMargins(
                        if (_leftDrawableResource == -1) dp(24) else 0,
                        0,
                        if (_rightDrawableResource == -1) dp(24) else 0,
                        0,
                    )
                }
            }

            isFocusable = false
            isClickable = false
            isActivated = false
            isDuplicateParentStateEnabled = true

            // Other TextView properties
            gravity = Gravity.CENTER
            text = _text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize)
            typeface = _textFont
            setTextColor(_textColor)
        }.also {
            addView(it)
        }
    }

    private fun initDrawableView() {
        if (_rightDrawableResource != -1) {
            // The right icon is 24dp square with 16dp horizontal margins.
            this._drawableView = AppCompatImageView(this.context).apply {
                // Layout parameters for the ImageView
                layoutParams = LinearLayout.LayoutParams(dp(24), dp(24)).apply {
                    setMargins(
                        dp(16),
                        dp(5),
                        dp(16),
                        dp(5),
                    )
                }
                isFocusable = false
                isClickable = false
                isActivated = false
                isDuplicateParentStateEnabled = true

                // Other ImageView properties
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageResource(_rightDrawableResource)
            }.also {
                addView(it)
            }
        }
    }

    /**
     * Loads a circle-cropped image into _imageView, with pl_baby_3 as both placeholder and error
     * image. The call requires _imageView to exist, meaning an IMAGE or DRAWABLE layout with a
     * left resource; otherwise the lateinit access throws.
     */
    fun setLeftImageFromUrl(url: String?) {
        Glide
            .with(_imageView)
            .load(url)
            .apply(
                RequestOptions
                    .circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.pl_baby_3)
                    .error(R.drawable.pl_baby_3)
                    .priority(Priority.HIGH)
            )
            .into(_imageView)

        // Clears the 24dp left padding that setLeftImageFromResource(0) may have added.
        _textView.setPadding(0, 0, 0, 0)
        _imageView.visibility = View.VISIBLE
    }

    fun setLeftImageFromResource(res: Int) {
        _imageView.setImageResource(res)

        // A resource of 0 hides the image, and the text's left padding takes its place.
        if (res == 0) {
            _textView.setPadding(dp(24), 0, 0, 0)
            _imageView.visibility = View.GONE
        } else {
            _textView.setPadding(0, 0, 0, 0)
            _imageView.visibility = View.VISIBLE
        }
    }

    fun setFabText(str: String) {
        // Changes only the displayed text; _text keeps the value read in init.
        _textView.text = str
    }

    companion object {

        /**
         * Used both as the log tag and as the default label text.
         */
        private const val TAG = "BeabaExtendedFab"
    }

    /**
     * Constant order must match the integer values of attribute index 8, because init maps that
     * integer by ordinal.
     */
    enum class LayoutType {
        IMAGE, DRAWABLE, TEXT
    }
}
