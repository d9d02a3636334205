/*
 * Extension functions on Context that turn dp and sp values into pixels, show toasts, load colors,
 * sizes, fonts and drawables, and build list pickers, styled text and custom dialogs. The pickers
 * put a header, an optional footer and an ArrayAdapter into a ListView inside a BottomSheetDialog,
 * and return the dialog without showing it. The three AlertDialog builders follow the same steps:
 * they build a rounded ConstraintLayout in code, position its children with a ConstraintSet by
 * child index, create the dialog, assign the dismiss lambdas the buttons call, and only then show
 * it. The click handlers read lambdas that are assigned after the dialog exists, so that
 * assignment has to happen before show().
 */
package fr.elnobex.beaba.ui.extension

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetDialog
import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Multiplies the value by the display density and rounds to the nearest pixel. For example, dp(10)
 * at density 2.75 gives 27.5, which roundToInt turns into 28.
 */
fun Context.dp(value: Number): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        resources.displayMetrics
    ).roundToInt()
}

/**
 * Same scaling as dp but without rounding, so fractional pixels are kept. Corner radii and other
 * float-based APIs use this version.
 */
fun Context.dpF(value: Number): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        resources.displayMetrics
    )
}

/**
 * Scales by the display metrics for SP units, so the result follows the user's font-size setting
 * as well as density. For example, 16 at density 2 with font scale 1.3 gives 41.6.
 */
fun Context.spF(value: Number): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        value.toFloat(),
        resources.displayMetrics
    )
}

/**
 * Make a toast & show it immediately
 */
fun Context.makeToast(@StringRes str: Int, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, str, duration).show()
}

/**
 * Make a toast & show it immediately
 */
fun Context.makeToast(@StringRes str: Int, vararg args: Any, duration: Int = Toast.LENGTH_LONG) {
    // The vararg sits before duration, so a caller can only change duration with a named argument,
    // as in makeToast(res, a, b, duration = Toast.LENGTH_SHORT). A positional Int would be taken
    // as a format argument.
    Toast.makeText(this, getString(str, *args), duration).show()
}

/**
 * Make a toast & show it immediately
 */
fun Context.makeToast(str: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, str, duration).show()
}

/**
 * Resolves the color through ContextCompat, so theme-dependent color resources use this context's
 * theme on every API level.
 */
fun Context.getCompatColor(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

/**
 * getDimension already returns pixels, and toInt truncates them rather than rounding, so 10.7 px
 * becomes 10.
 */
fun Context.getCompatSize(@DimenRes dimenRes: Int) = resources.getDimension(dimenRes).toInt()

/**
 * Typeface.DEFAULT is the fallback when getFont yields null, so callers always get a usable
 * Typeface.
 */
fun Context.getCompatFont(@FontRes fontRes: Int) = ResourcesCompat.getFont(this, fontRes) ?: Typeface.DEFAULT

/**
 * The font is loaded once here and captured by the span, so applying the span later does no
 * further resource lookups. The empty family name passed to TypefaceSpan is never used, because
 * both drawing and measuring are overridden to set the captured Typeface directly.
 */
fun Context.getCompatTypefaceSpan(@FontRes fontRes: Int): TypefaceSpan {
    val font = getCompatFont(fontRes)
    return object: TypefaceSpan("") {
        override fun updateDrawState(ds: TextPaint) {
            applyCustomTypeFace(ds, font)
        }
        override fun updateMeasureState(paint: TextPaint) {
            applyCustomTypeFace(paint, font)
        }
        // Keeps bold text bold when the new Typeface has no bold face: it reads the style of the
        // paint's current Typeface and, if that style has the BOLD bit, turns on fake bold before
        // swapping. For example, a BOLD_ITALIC (3) paint gives 3 and 1 = 1, so fake bold is set. A
        // paint with no Typeface counts as style 0.
        fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
            val oldStyle = paint.typeface?.style ?: 0
            if (oldStyle and Typeface.BOLD != 0)
                paint.isFakeBoldText = true
            paint.typeface = tf
        }
    }
}

/**
 * With style null, the drawable is inflated with no theme, so any theme attributes it refers to
 * stay unresolved.
 */
fun Context.getCompatDrawable(
        @DrawableRes res: Int,
        style: Resources.Theme? = null
): Drawable? = ResourcesCompat.getDrawable(resources, res, style)

/**
 * Builds a bottom sheet with a title header, gallery and camera rows, and, when isRemovable is
 * true, a remove-picture footer. The dialog is returned unshown, so the caller must call show().
 * The listener receives ListView positions, which count the header. Position 0 is the header, 1 is
 * gallery, 2 is camera and 3 is the footer, when there is one.
 */
fun Context.makeImagePicker(
    isRemovable: Boolean = false,
    @StringRes titleRes: Int = R.string.bs_title_add_picture,
    listener: (parent: AdapterView<*>?, view: View?, position: Int, id: Long) -> Unit
) = BottomSheetDialog(this).also { dialog ->
    dialog.setContentView(
        ListView(dialog.context).apply {
            // Build header
            val headerView = TextView(context).apply {
                // Header, footer and rows all use this same height, dp(48) + sp(16), so the three
                // kinds of line line up.
                val headerHeight = dp(48) + sp(16)
                layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight)
                text = this@makeImagePicker.getString(titleRes)
                setBackgroundColor(context.getCompatColor(R.color.white))
                gravity = Gravity.CENTER_VERTICAL
                setPaddingRelative(dp(16), 0, dp(16), 0)
                typeface = context.getCompatFont(R.font.omnes_medium)
                textSize = 16F
                setTextColor(getCompatColor(R.color.cool_grey))
            }
            // The header is added with the ListView defaults, so it is selectable, and tapping it
            // also reaches the item click listener with position 0.
            addHeaderView(headerView)
            // Build footer
            if (isRemovable) {
                val footerView = TextView(context).apply {
                    val footerHeight = dp(48) + sp(16)
                    layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight)
                    text = this@makeImagePicker.getString(R.string.bs_title_remove_picture)
                    setBackgroundColor(context.getCompatColor(R.color.white))
                    gravity = Gravity.CENTER_VERTICAL
                    setPaddingRelative(dp(16), 0, dp(16), 0)
                    typeface = context.getCompatFont(R.font.omnes_medium)
                    textSize = 16F
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        getCompatDrawable(R.drawable.ic_cross_green),
                        null,
                        null,
                        null
                    )
                    compoundDrawablePadding = dp(32)
                    setTextColor(getCompatColor(R.color.dark))
                }
                // The footer's only behaviour is the shared item click, so the listener has to
                // tell it apart by its position (3).
                addFooterView(footerView)
            }
            // Setup adapter
            adapter = object: ArrayAdapter<String>(
                context,
                android.R.layout.simple_list_item_1,
                arrayOf(
                    context.getString(R.string.bs_image_picker_gallery),
                    context.getString(R.string.bs_image_picker_camera)
                )
            ) {
                // super.getView may hand back a recycled convertView. Every property, including
                // the icon, is therefore set again on each call, so a reused row never keeps the
                // previous row's icon.
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    return super.getView(position, convertView, parent).apply {
                        val label = findViewById<TextView>(android.R.id.text1)
                        val height = label.dp(48) + label.sp(16)
                        label.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height)
                        label.setPaddingRelative(label.dp(16), 0, label.dp(16), 0)
                        label.typeface = label.context.getCompatFont(R.font.omnes_medium)
                        label.textSize = 16F
                        label.setTextColor(label.getCompatColor(R.color.dark))
                        // These are adapter positions, not ListView positions. The adapter holds
                        // two strings, so only 0 and 1 reach this branch.
                        val icon = when(position) {
                            0 -> R.drawable.ic_photo_library
                            1 -> R.drawable.ic_camera
                            else -> throw IllegalArgumentException("Not an option")
                        }
                        label.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            label.getCompatDrawable(icon),
                            null,
                            null,
                            null
                        )
                        label.compoundDrawablePadding = label.dp(32)
                    }
                }
            }
            // The sheet is dismissed before the listener runs, so the listener can open a gallery
            // or camera screen without the sheet still on top of it.
            setOnItemClickListener {  parent, view, position, id ->
                dialog.dismiss()
                listener.invoke(parent, view, position, id)
            }
        }
    )
}

/**
 * Equipment picker, used to show a list to the user
 * The picker can be shown with [BottomSheetDialog.show]
 *
 * @param listener called with the clicked item
 * @return [BottomSheetDialog]
 */
fun Context.makeEquipmentPicker(
    listener: (parent: AdapterView<*>?, view: View?, position: Int, id: Long) -> Unit
) = BottomSheetDialog(this).also { dialog ->
    dialog.setContentView(
        ListView(dialog.context).apply {
            // Build header
            val headerView = TextView(context).apply {
                val headerHeight = dp(48) + sp(16)
                layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight)
                text = this@makeEquipmentPicker.getString(R.string.label_equipment_dialog_title)
                setBackgroundColor(context.getCompatColor(R.color.white))
                gravity = Gravity.CENTER_VERTICAL
                setPaddingRelative(dp(16), 0, dp(16), 0)
                typeface = context.getCompatFont(R.font.omnes_medium)
                textSize = 16F
                setTextColor(getCompatColor(R.color.cool_grey))
            }
            addHeaderView(headerView)
            // Setup adapter
            adapter = object: ArrayAdapter<String>(
                context,
                android.R.layout.simple_list_item_1,
                arrayOf(
                    context.getString(R.string.label_equipment_register_the_guaranty),
                    context.getString(R.string.label_equipment_declare_incident),
                    context.getString(R.string.equipment_delete_action_title)
                )
            ) {
                // Same row styling as the image picker, except for a 24 dp start padding. Adapter
                // positions 0 to 2 map to the three icons. The ListView positions seen by the
                // listener are shifted by one because of the header.
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    return super.getView(position, convertView, parent).apply {
                        val label = findViewById<TextView>(android.R.id.text1)
                        val height = label.dp(48) + label.sp(16)
                        label.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height)
                        label.setPaddingRelative(label.dp(24), 0, label.dp(16), 0)
                        label.typeface = label.context.getCompatFont(R.font.omnes_medium)
                        label.textSize = 16F
                        label.setTextColor(label.getCompatColor(R.color.dark))
                        val icon = when(position) {
                            0 -> R.drawable.ic_official_green
                            1 -> R.drawable.ic_warning_green
                            2 -> R.drawable.ic_cross_green
                            else -> throw IllegalArgumentException("Not an option")
                        }
                        label.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            label.getCompatDrawable(icon),
                            null,
                            null,
                            null
                        )
                        label.compoundDrawablePadding = label.dp(32)
                    }
                }
            }
            // Unlike the image picker, this handler does not dismiss the sheet, so it stays open
            // unless the listener closes it.
            setOnItemClickListener {  parent, view, position, id ->
                listener.invoke(parent, view, position, id)
            }
        }
    )
}

/**
 * CGU label with clickable "CGU" part
 * If a [link] is provided then clicking that part opens the link with [openBrowser]
 */
fun Context.applyCGUSpan(link: String? = null): SpannableString {
    // The clickable part must appear inside the full title. If it does not, indexOf returns -1 and
    // setSpan rejects the negative index.
    val spannable = SpannableString(getString(R.string.registration_switch_cell_title_terms))
    val partToClick = getString(R.string.registration_switch_cell_clickable_part_terms)
    // Before clickable part
    spannable.setSpan(
        ForegroundColorSpan(getCompatColor(R.color.black_87)),
        0,
        spannable.indexOf(partToClick),
        0
    )
    // Clickable part
    spannable.setSpan(
            ForegroundColorSpan(getCompatColor(R.color.greenish_teal)),
            spannable.indexOf(partToClick),
            spannable.indexOf(partToClick) + partToClick.length,
            0
    )
    // EXCLUSIVE_EXCLUSIVE keeps the click area fixed to the matched text. The TextView only
    // delivers the click if the caller gives it a movement method that handles links.
    spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // With a null link the span still colours the text, but a tap does nothing.
                    link?.apply {
                        widget.openBrowser(this)
                    }
                }
            },
            spannable.indexOf(partToClick),
            spannable.indexOf(partToClick) + getString(R.string.registration_switch_cell_clickable_part_terms).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannable
}

/**
 * Single-argument overload. It forwards null as the theme to the two-argument version above.
 */
fun Context.getCompatDrawable(@DrawableRes res: Int) = getCompatDrawable(res, null)

/**
 * Builds and shows a one-button dialog: a title, a scrollable message and a button anchored to the
 * bottom end. Clicking the button, or cancelling when cancelable is true, first dismisses the
 * dialog and then calls onButtonClick or onCancel. The optional dialog callback receives the
 * created AlertDialog just before show().
 */
fun Context.createDialog(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    @StringRes buttonTextRes: Int,
    @ColorRes textColor: Int,
    onButtonClick: ((View) -> Unit)?,
    onCancel: (() -> Unit)?,
    cancelable: Boolean = true,
    dialog : ((AlertDialog) -> Unit)? = null
) {
    // The TransparentDialog style is used so that the rounded white ShapeDrawable below can act as
    // the visible background.
    val builder = AlertDialog.Builder(this, R.style.TransparentDialog)

    val alertDialog: AlertDialog
    // Starts as null because the AlertDialog does not exist yet when the click and cancel lambdas
    // capture it. It is filled in once the dialog has been created, and before show(), so a click
    // that arrives after show() always dismisses.
    var function: (() -> Unit)? = null

    val layout = ConstraintLayout(this).apply layout@{
        // ConstraintSet.clone requires every child to have an id. The layout gets one too, so
        // connections can target it as the parent.
        id = View.generateViewId()

        val radius = context.dpF(20)
        // RoundRectShape takes eight values, an x and y radius for each of the four corners, and
        // here all of them are 20 dp. The null inner rectangle makes the shape solid.
        background = ShapeDrawable(
                RoundRectShape(
                        floatArrayOf(
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius
                        ),
                        null,
                        null
                )
        ).apply {
            paint.color = context.getCompatColor(R.color.white)
        }

        addView(
                AppCompatTextView(context).apply {
                    id = View.generateViewId()

                    layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = dp(24)
                        marginEnd = dp(24)
                    }

                    setText(titleRes)
                    typeface = getCompatFont(R.font.omnes_medium)
                    textSize = 24f
                    setTextColor(getCompatColor(textColor))
                }
        )

        addView(
                NestedScrollView(context).apply {
                    id = View.generateViewId()

                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = dp(24)
                        marginEnd = dp(24)
                    }
                    overScrollMode = View.OVER_SCROLL_NEVER
                    // The message sits inside a NestedScrollView, so a long text scrolls inside
                    // the dialog instead of pushing the button off the screen.
                    addView(
                        AppCompatTextView(context).apply {
                            id = View.generateViewId()
                            setText(messageRes)
                            typeface = getCompatFont(R.font.omnes_regular)
                            textSize = 16f
                            lineHeight = sp(22)
                            setTextColor(getCompatColor(R.color.dark_blue_grey))
                        }
                    )
                }
        )

        addView(
                AppCompatButton(context).apply {
                    id = View.generateViewId()
                    setText(buttonTextRes)
                    setTextColor(getCompatColor(textColor))
                    typeface = getCompatFont(R.font.omnes_semi_bold)
                    textSize = 16f
                    setBackgroundColor(getCompatColor(android.R.color.transparent))
                    // The dismiss lambda runs before the caller's callback, so the dialog is
                    // already closing when onButtonClick receives the button view.
                    setOnClickListener {
                        function?.invoke()
                        onButtonClick?.invoke(it)
                    }
                }
        )

        // The set is cloned from the layout so that it keeps each child's size and margins.
        // Without the clone, applyTo would apply only these connections. getChildAt depends on the
        // addView order above: 0 is the title, 1 the scroll view, 2 the button.
        ConstraintSet().apply {
            clone(this@layout)
            // The stack runs vertically: the title is 27 dp below the top, the message 10 dp below
            // the title, and the button 10 dp below the message and 10 dp above the bottom.
            connect(
                getChildAt(0).id,
                ConstraintSet.TOP,
                this@layout.id,
                ConstraintSet.TOP,
                dp(27)
            )
            connect(
                getChildAt(1).id,
                ConstraintSet.TOP,
                getChildAt(0).id,
                ConstraintSet.BOTTOM,
                dp(10)
            )
            connect(
                getChildAt(2).id,
                ConstraintSet.TOP,
                getChildAt(1).id,
                ConstraintSet.BOTTOM,
                dp(10)
            )
            connect(
                getChildAt(2).id,
                ConstraintSet.BOTTOM,
                id,
                ConstraintSet.BOTTOM,
                dp(10)
            )
            // The button is constrained only at the end, so it sits at the end edge with a 10 dp
            // gap rather than stretching.
            connect(
                getChildAt(2).id,
                ConstraintSet.END,
                id,
                ConstraintSet.END,
                dp(10)
            )
            applyTo(this@layout)
        }
    }

    val configuredDialog = builder
            .setView(layout)
            .setCancelable(cancelable)
            .setOnCancelListener {
                // Runs when the dialog is cancelled, for example by back or an outside tap, which
                // only happens when cancelable is true. The dialog is dismissed first, then
                // onCancel is called.
                function?.invoke()
                onCancel?.invoke()
            }
            .create()

    alertDialog = configuredDialog
    // This is assigned after create() and before show(), which is the window the click and cancel
    // lambdas above rely on.
    function = {
        alertDialog.dismiss()
    }

    alertDialog.apply {
        // Requests a window with no title bar, before show() installs the dialog's content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setOnShowListener {
            // The width is applied in the show listener because the dialog window takes its layout
            // attributes at show time. 280 dp at density 2 is 560 px, and the height wraps the
            // content.
            window?.setLayout(window!!.context.dp(280), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The callback can change the dialog before it appears. If it sets its own show listener,
        // that listener replaces the one above, and the 280 dp width is then not applied.
        if (dialog != null) {
            dialog.invoke(this)
        }
        show()
    }
}

/**
 * Shows a cancelable dialog with a login button and a "not now" button. The login button starts
 * ConnectionActivity with hide_skip_button set to true and then dismisses the dialog. "Not now"
 * only dismisses it. Back and outside taps dismiss it without calling any callback.
 */
fun Context.showLoginNeededPopup() {
    val builder = AlertDialog.Builder(this, R.style.TransparentDialog)

    val alertDialog: AlertDialog
    // Both lambdas are null until the dialog exists, and they are assigned before show() so that
    // the button taps reach them.
    var cancelFunction: (() -> Unit)? = null
    var loginFunction: (() -> Unit)? = null

    val layout = ConstraintLayout(this).apply layout@{
        id = View.generateViewId()

        val radius = context.dpF(20)
        background = ShapeDrawable(
                RoundRectShape(
                        floatArrayOf(
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius
                        ),
                        null,
                        null
                )
        ).apply {
            paint.color = context.getCompatColor(R.color.white)
        }

        addView(
                AppCompatTextView(context).apply {
                    id = View.generateViewId()

                    layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = dp(24)
                        marginEnd = dp(24)
                    }

                    setText(R.string.login_needed_popup_title)
                    typeface = getCompatFont(R.font.omnes_medium)
                    textSize = 24f
                    setTextColor(getCompatColor(R.color.colorPrimary))
                }
        )

        addView(
                NestedScrollView(context).apply {
                    id = View.generateViewId()

                    layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = dp(24)
                        marginEnd = dp(24)
                    }
                    overScrollMode = View.OVER_SCROLL_NEVER
                    addView(
                            AppCompatTextView(context).apply {
                                id = View.generateViewId()
                                setText(R.string.login_needed_popup_text)
                                typeface = getCompatFont(R.font.omnes_regular)
                                textSize = 16f
                                lineHeight = sp(22)
                                setTextColor(getCompatColor(R.color.dark_blue_grey))
                            }
                    )
                }
        )

        addView(
                AppCompatButton(context).apply {
                    id = View.generateViewId()
                    setText(R.string.login_needed_popup_ok_button)
                    setTextColor(getCompatColor(R.color.colorPrimary))
                    typeface = getCompatFont(R.font.omnes_semi_bold)
                    textSize = 16f
                    // setPadding takes raw pixels, so these 16 px are not scaled by density.
                    setPadding(16,0,16,0)
                    // A ripple in greenish_teal is drawn over a white rectangle. With a null mask,
                    // the content layer bounds the ripple.
                    background = RippleDrawable(
                            ColorStateList.valueOf(getCompatColor(R.color.greenish_teal)), ShapeDrawable().also {
                                it.paint.color = Color.WHITE
                            },
                            null
                    )
                    setOnClickListener {
                        loginFunction?.invoke()
                    }
                }
        )

        addView(
                AppCompatButton(context).apply {
                    id = View.generateViewId()
                    setText(R.string.login_needed_popup_not_now_button)
                    setTextColor(getCompatColor(R.color.charcoal_grey))
                    typeface = getCompatFont(R.font.omnes_semi_bold)
                    textSize = 16f
                    setPadding(16,0,16,0)
                    background = RippleDrawable(
                            ColorStateList.valueOf(getCompatColor(R.color.greenish_teal)), ShapeDrawable().also {
                                it.paint.color = Color.WHITE
                            },
                            null
                    )
                    setOnClickListener {
                        cancelFunction?.invoke()
                    }
                }
        )

        ConstraintSet().apply {
            clone(this@layout)
            connect(
                    getChildAt(0).id,
                    ConstraintSet.TOP,
                    this@layout.id,
                    ConstraintSet.TOP,
                    dp(27)
            )
            connect(
                    getChildAt(1).id,
                    ConstraintSet.TOP,
                    getChildAt(0).id,
                    ConstraintSet.BOTTOM,
                    dp(10)
            )
            connect(
                    getChildAt(2).id,
                    ConstraintSet.TOP,
                    getChildAt(1).id,
                    ConstraintSet.BOTTOM,
                    dp(10)
            )
            connect(
                    getChildAt(2).id,
                    ConstraintSet.BOTTOM,
                    id,
                    ConstraintSet.BOTTOM,
                    dp(10)
            )
            connect(
                    getChildAt(2).id,
                    ConstraintSet.END,
                    id,
                    ConstraintSet.END,
                    dp(10)
            )

            // Child 3, the "not now" button, shares the button row below the message. It is
            // constrained to the parent start (16 dp) and to the login button's start (8 dp). A
            // wrap-content view held from both sides is centred in the space between them.
            connect(
                    getChildAt(3).id,
                    ConstraintSet.TOP,
                    getChildAt(1).id,
                    ConstraintSet.BOTTOM,
                    dp(10)
            )
            connect(
                    getChildAt(3).id,
                    ConstraintSet.BOTTOM,
                    id,
                    ConstraintSet.BOTTOM,
                    dp(10)
            )
            connect(
                    getChildAt(3).id,
                    ConstraintSet.END,
                    getChildAt(2).id,
                    ConstraintSet.START,
                    dp(8)
            )
            connect(
                    getChildAt(3).id,
                    ConstraintSet.START,
                    id,
                    ConstraintSet.START,
                    dp(16)
            )

            applyTo(this@layout)
        }
    }

    // No cancel listener is set, so back or an outside tap simply closes the dialog.
    val configuredDialog = builder
            .setView(layout)
            .setCancelable(true)
            .create()

    alertDialog = configuredDialog
    cancelFunction = {
        alertDialog.dismiss()
    }
    // The activity is started before the dialog is dismissed. The extra flag is read by
    // ConnectionActivity, and the name suggests it hides a skip button there.
    loginFunction = {
        val intent = Intent(this, ConnectionActivity::class.java)
        intent.putExtra("hide_skip_button", true)
        this.startActivity(intent)
        alertDialog.dismiss()
    }

    alertDialog.apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setOnShowListener {
            window?.setLayout(window!!.context.dp(280), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        show()
    }
}

/**
 * Creates an [AlertDialog] with a positive and a negative button, it is shown on creation.
 */
fun Context.createDialogPositiveNegative(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int?,
        @StringRes positiveButtonTextRes: Int,
        @StringRes negativeButtonTextRes: Int,
        @ColorRes titleTextColor: Int,
        @ColorRes positiveTextColor: Int,
        @ColorRes negativeTextColor: Int,
        onCancelButtonClick: ((View) -> Unit)? = null,
        onButtonClick: ((View) -> Unit)? = null
): AlertDialog {
    // Same build, assign, then show sequence as createDialog. The returned dialog is already
    // showing, so callers can keep it to dismiss it later.
    val builder = AlertDialog.Builder(this, R.style.TransparentDialog)

    val alertDialog: AlertDialog
    var cancelButtonFunction: (() -> Unit)? = null
    var okButtonFunction: (() -> Unit)? = null

    val layout = ConstraintLayout(this).apply layout@{
        id = View.generateViewId()

        val radius = context.dpF(20)
        background = ShapeDrawable(
                RoundRectShape(
                        floatArrayOf(
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius
                        ),
                        null,
                        null
                )
        ).apply {
            paint.color = context.getCompatColor(R.color.white)
        }

        addView(
                AppCompatTextView(context).apply {
                    id = View.generateViewId()

                    layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = dp(22)
                        marginEnd = dp(22)
                    }

                    setText(titleRes)
                    typeface = getCompatFont(R.font.omnes_medium)
                    textSize = 22f
                    setTextColor(getCompatColor(titleTextColor))
                }
        )

        addView(
            NestedScrollView(context).apply {
                id = View.generateViewId()

                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = dp(22)
                    marginEnd = dp(22)
                }
                overScrollMode = View.OVER_SCROLL_NEVER
                addView(
                    AppCompatTextView(context).apply {
                        id = View.generateViewId()
                        // A null messageRes leaves the message view empty, but the view stays in
                        // the layout, so the 10 dp and 16 dp gaps around it still apply.
                        if (messageRes != null)
                        setText(messageRes)
                        typeface = getCompatFont(R.font.omnes_regular)
                        textSize = 16f
                        setTextColor(getCompatColor(R.color.dark_blue_grey))
                    }
                )
            }
        )

        addView(
                AppCompatButton(context).apply {
                    id = View.generateViewId()
                    setText(positiveButtonTextRes)
                    setTextColor(getCompatColor(positiveTextColor))
                    typeface = getCompatFont(R.font.omnes_semi_bold)
                    textSize = 16f
                    setPadding(16,0,16,0)
                    background = RippleDrawable(
                            ColorStateList.valueOf(getCompatColor(R.color.greenish_teal)), ShapeDrawable().also {
                        it.paint.color = Color.WHITE
                    },
                            null
                    )
                    // Each button dismisses the dialog first and then calls its optional callback
                    // with the clicked view. Back and outside taps only dismiss, with no callback.
                    setOnClickListener {
                        okButtonFunction?.invoke()
                        onButtonClick?.invoke(it)
                    }
                }
        )

        addView(
                AppCompatButton(context).apply {
                    id = View.generateViewId()
                    setText(negativeButtonTextRes)
                    setTextColor(getCompatColor(negativeTextColor))
                    typeface = getCompatFont(R.font.omnes_semi_bold)
                    textSize = 16f
                    setPadding(16,0,16,0)
                    background = RippleDrawable(
                            ColorStateList.valueOf(getCompatColor(R.color.greenish_teal)), ShapeDrawable().also {
                        it.paint.color = Color.WHITE
                    },
                            null
                    )
                    setOnClickListener {
                        cancelButtonFunction?.invoke()
                        onCancelButtonClick?.invoke(it)
                    }
                }
        )

        ConstraintSet().apply {
            clone(this@layout)
            connect(
                    getChildAt(0).id,
                    ConstraintSet.TOP,
                    this@layout.id,
                    ConstraintSet.TOP,
                    dp(27)
            )
            connect(
                getChildAt(1).id,
                ConstraintSet.TOP,
                getChildAt(0).id,
                ConstraintSet.BOTTOM,
                dp(10)
            )
            // Child 2 is the positive button, at the bottom end. Child 3, the negative button, is
            // centred between the parent start (16 dp) and the positive button's start (8 dp).
            // Both buttons sit 16 dp below the message.
            connect(
                    getChildAt(2).id,
                    ConstraintSet.TOP,
                    getChildAt(1).id,
                    ConstraintSet.BOTTOM,
                    dp(16)
            )
            connect(
                    getChildAt(2).id,
                    ConstraintSet.BOTTOM,
                    id,
                    ConstraintSet.BOTTOM,
                    dp(10)
            )
            connect(
                    getChildAt(2).id,
                    ConstraintSet.END,
                    id,
                    ConstraintSet.END,
                    dp(10)
            )

            connect(
                    getChildAt(3).id,
                    ConstraintSet.TOP,
                    getChildAt(1).id,
                    ConstraintSet.BOTTOM,
                    dp(16)
            )
            connect(
                    getChildAt(3).id,
                    ConstraintSet.BOTTOM,
                    id,
                    ConstraintSet.BOTTOM,
                    dp(10)
            )
            connect(
                    getChildAt(3).id,
                    ConstraintSet.END,
                    getChildAt(2).id,
                    ConstraintSet.START,
                    dp(8)
            )
            connect(
                    getChildAt(3).id,
                    ConstraintSet.START,
                    id,
                    ConstraintSet.START,
                    dp(16)
            )

            applyTo(this@layout)
        }
    }

    val dialog = builder
            .setView(layout)
            .setCancelable(true)
            .create()

    alertDialog = dialog
    cancelButtonFunction = {
        alertDialog.dismiss()
    }
    okButtonFunction = {
        alertDialog.dismiss()
    }

    alertDialog.apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setOnShowListener {
            // This dialog is 300 dp wide, wider than the 280 dp of the other two builders.
            window?.setLayout(window!!.context.dp(300), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        show()
    }
    // Returned after show(), so the caller gets a dialog that is already visible.
    return alertDialog
}

/**
 * Returns [key] with the default locale's language tag as suffix, e.g. "key_fr-FR".
 */

fun Context.getPreferenceKeyWithLocale(
        key: String
): String {
    // The language tag of the default locale at call time is appended. For example, key "theme"
    // under Locale.US gives "theme_en-US". A value saved under one locale is therefore not found
    // after the device language changes.
    return String.format(
            "%s_%s",
            key,
            Locale.getDefault().toLanguageTag()
    )
}
