package fr.elnobex.beaba.ui.component.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Row of the seven days of the weekly menu, from today on (the weekly menu starts today), each
 * shown as its short day name above its day of the month. One day is selected at a time; today
 * is selected first.
 */
class DayOfWeekLayout : LinearLayout {

    /** The seven days shown, in order; index i is the menu at position i of the week. */
    val dateList: List<Date> = createDateList()

    /** Position of the selected day in [dateList]. */
    var currentPosition: Int = 0
        /**
         * Changed only through selectDay, so it always stays within 0 until 7.
         */
        private set

    /** The selected day. */
    val currentDateSelected: Date
        get() = dateList[currentPosition]

    /**
     * Null until a listener is set; taps before that only change the selection.
     */
    private var onDayOfWeekClickListener: ((Date) -> Unit)? = null

    /**
     * Both formats take the default locale once, at construction; a later locale change does not
     * reach them.
     */
    private val dayNameFormat = SimpleDateFormat("EEE", Locale.getDefault())
    private val dayNumberFormat = SimpleDateFormat("d", Locale.getDefault())

    /**
     * Property initialisers run before these bodies, so dateList and the formats are ready when
     * init() builds the rows.
     */
    constructor(context: Context) : super(context) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.init()
    }

    private fun init() {
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER_VERTICAL

        dateList.forEachIndexed { index, date ->
            LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                // Zero width with weight 1 splits the row into seven equal columns.
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                setPadding(0, dp(8), 0, dp(8))
                background = RippleDrawable(ColorStateList.valueOf(getCompatColor(R.color.greenish_teal_20)), null, null)

                // Day name, e.g. "Mon."
                addView(AppCompatTextView(context).apply {
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    gravity = Gravity.CENTER
                    typeface = context.getCompatFont(R.font.omnes_medium)
                    textSize = 12f
                    setTextColor(getCompatColor(R.color.cool_grey))
                    // Capitalises only the first letter, e.g. "lun." becomes "Lun."; the rest of
                    // the name is kept.
                    text = dayNameFormat.format(date).replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                })

                // Day of the month, in a circle when selected
                addView(AppCompatTextView(context).apply {
                    layoutParams = LayoutParams(dp(32), dp(32)).apply {
                        topMargin = dp(4)
                    }
                    gravity = Gravity.CENTER
                    typeface = context.getCompatFont(R.font.omnes_semi_bold)
                    textSize = 16f
                    text = dayNumberFormat.format(date)
                })

                setOnClickListener {
                    selectDay(index)
                    // Selection is updated before the listener runs, so currentDateSelected
                    // already matches the date passed.
                    onDayOfWeekClickListener?.invoke(dateList[index])
                }
            }.also {
                addView(it)
            }
        }

        // currentPosition starts at 0, so today is highlighted before any tap.
        updateSelection()
    }

    /**
     * Sets the listener called with the tapped day, after it has been selected. A later call
     * replaces the earlier listener, since the screen wires it again each time it starts.
     */
    fun addOnDayOfWeekClickListener(listener: (Date) -> Unit) {
        onDayOfWeekClickListener = listener
    }

    private fun selectDay(position: Int) {
        currentPosition = position
        updateSelection()
    }

    private fun updateSelection() {
        for (index in 0 until childCount) {
            // Relies on each child being a day column whose second child is the day number; other
            // views added here break these casts.
            val dayNumberView = (getChildAt(index) as LinearLayout).getChildAt(1) as AppCompatTextView
            if (index == currentPosition) {
                dayNumberView.background = ShapeDrawable(OvalShape()).apply {
                    paint.color = getCompatColor(R.color.greenish_teal)
                }
                dayNumberView.setTextColor(getCompatColor(R.color.white))
            } else {
                dayNumberView.background = null
                dayNumberView.setTextColor(getCompatColor(R.color.dark))
            }
        }
    }

    companion object {
        private const val DAY_COUNT = 7

        /**
         * Today and the six following days, each at midnight.
         */
        private fun createDateList(): List<Date> {
            // Built once per view, so a view kept past midnight still starts at the day it was
            // created.
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            return List(DAY_COUNT) {
                // time is read before add, so the first entry is today; each read gives a separate
                // Date, untouched by later adds.
                calendar.time.also { calendar.add(Calendar.DAY_OF_YEAR, 1) }
            }
        }
    }
}
