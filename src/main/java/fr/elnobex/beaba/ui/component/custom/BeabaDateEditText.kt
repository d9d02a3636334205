/*
 * Provides a date-entry field that inserts " / " separators as digits are typed. It orders day,
 * month and year by the device's short date pattern, then parses and validates the result. init
 * resolves the pattern type, and that type drives the display format, the hint and the separator
 * positions used by the attached BeabaDateTextWatcher. The watcher rewrites the text based only on
 * changes in length, so it depends on the caret staying at the end. getDate parses with a strict
 * format, and both validators report failures through showError and return false.
 */
package fr.elnobex.beaba.ui.component.custom

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import fr.elnobex.beaba.R
import fr.elnobex.beaba.ui.extension.findDatePatternType
import fr.elnobex.beaba.ui.extension.hideError
import fr.elnobex.beaba.ui.extension.showError
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BeabaDateEditText : AppCompatEditText {

    private var displayDateFormat = SimpleDateFormat("dd / MM / yyyy", Locale.getDefault())
    private var separatorType = SeparatorType.DEFAULT
    /**
     * A value of 1 selects month-first and 2 selects year-first; any other value gives day-first
     * in the display format and the hint.
     */
    private var datePatternType: Int = 0

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val dateFormat = android.text.format.DateFormat.getDateFormat(context)
        val pattern = (dateFormat as SimpleDateFormat).toLocalizedPattern()
        // Must be set before findDisplayDateFormat and getDateFormatHint run, because both switch
        // on it.
        datePatternType = findDatePatternType(pattern)
        displayDateFormat = findDisplayDateFormat()
        // With non-lenient parsing, impossible dates such as "31 / 02 / 2020" throw instead of
        // rolling over, so the validators report an invalid format.
        displayDateFormat.isLenient = false

        // Disabling long-click, together with the caret pinned to the end, limits editing to
        // typing and deleting at the tail, which is what the watcher's length checks expect.
        this.isLongClickable = false
        this.hint = getDateFormatHint()

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.BeabaDateEditText, 0, 0)
            // Attribute index 0 is read as the enum ordinal: 0 or a missing value gives DEFAULT,
            // and 1 gives COLORED.
            separatorType = SeparatorType.values()[typedArray.getInt(0, 0)]
            typedArray.recycle()
        }

        // Attached last because the watcher copies datePatternType and separatorType when it is
        // constructed.
        this.addTextChangedListener(BeabaDateTextWatcher(this, datePatternType, separatorType))
    }

    // Keeps the cursor at the end of the text
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Because every insertion or deletion lands at the tail, the watcher can infer what
        // changed from the length alone.
        this.setSelection(this.length())
    }

    fun getDate(): Date {
        return displayDateFormat.parse(this.text.toString())
    }

    /**
     * Accepts dates from five years ago up to now. The failing check is shown as an error, and a
     * parse failure shows the invalid-format message.
     */
    fun isValidDate(): Boolean {
        val error = try {
            val date = getDate()

            val minDate = Calendar.getInstance().apply {
                add(Calendar.YEAR, -5)
            }

            when {
                date.after(Date()) -> R.string.child_birth_date_in_future_error
                date.before(minDate.time) -> R.string.child_birth_date_too_old_error
                else -> 0
            }.also {
                if (it > 0) {
                    this.showError(it)
                }
            }
        } catch (e: Exception) {
            this.showError(R.string.child_birth_date_invalid_format)
            return false
        }

        return error == 0
    }

    fun isValidPurchaseDate(): Boolean {
        try {
            // 14 is the length of a complete entry in all three formats, for example "24 / 12 /
            // 2020" (2 + 3 + 2 + 3 + 4).
            if (this.text == null || this.text!!.length != 14) {
                this.showError(R.string.child_birth_date_invalid_format)
                return false
            }
            val error = if (this.text.toString().isEmpty()) {
                R.string.field_required
            } else {
                // Unlike isValidDate, this check has no lower bound; only future dates are
                // rejected.
                if (getDate().after(Date())) {
                    R.string.child_birth_date_in_future_error
                } else {
                    0
                }
            }
            if (error > 0) {
                this.showError(error)
            }

            return error == 0
        } catch (e: Exception) {
            this.showError(R.string.child_birth_date_invalid_format)
        }
        return false
    }

    /**
     * Orders the localized day, month and year labels to match displayDateFormat.
     */
    private fun getDateFormatHint(): String {
        val day = context.getString(R.string.date_format_day)
        val month = context.getString(R.string.date_format_month)
        val year = context.getString(R.string.date_format_year)

        return when (datePatternType) {
            0 -> {
                String.format(
                    "%s / %s / %s",
                    day, month, year
                ).uppercase(Locale.getDefault())
            }
            1 -> {
                String.format(
                    "%s / %s / %s",
                    month, day, year
                ).uppercase(Locale.getDefault())
            }
            2 -> {
                String.format(
                    "%s / %s / %s",
                    year, month, day
                ).uppercase(Locale.getDefault())
            }
            else -> {
                String.format(
                    "%s / %s / %s",
                    day, month, year
                ).uppercase(Locale.getDefault())
            }
        }
    }

    private fun findDisplayDateFormat(): SimpleDateFormat = when (datePatternType) {
        1 -> SimpleDateFormat("MM / dd / yyyy", Locale.getDefault())
        2 -> SimpleDateFormat("yyyy / MM / dd", Locale.getDefault())
        else -> SimpleDateFormat("dd / MM / yyyy", Locale.getDefault())
    }

    /**
     * setText passes through the watcher. A full 14-character value matches none of the separator
     * lengths, so it is kept as is and only gains colored slashes when COLORED is set.
     */
    fun setDate(date: Date) {
        this.setText(displayDateFormat.format(date))
    }

    class BeabaDateTextWatcher(
        val view: AppCompatEditText,
        private val datePatternType: Int,
        private val separatorType: SeparatorType
    ) : TextWatcher {

        /**
         * Captured in beforeTextChanged; comparing it with the new length tells typing apart from
         * deleting.
         */
        private var previousLength: Int = 0
        // Separator positions, indexed by date pattern type
        private val firstDashIndex : Array<Int> = arrayOf(3, 3, 5)
        private val secondDashIndex : Array<Int> = arrayOf(8, 8, 10)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            previousLength = s?.length ?: 0
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val stringLength = s?.length ?: 0

            // Detached so that the setText calls below do not re-enter afterTextChanged; it is
            // re-added at the end.
            view.removeTextChangedListener(this)

            view.hideError()

            if (previousLength < stringLength) {
                // One short of a slash index means a field was just completed: "12" becomes "12 /
                // ", and "12 / 05" becomes "12 / 05 / ".
                if (stringLength == firstDashIndex[datePatternType] - 1 || stringLength == secondDashIndex[datePatternType] - 1) {
                    val date = String.format("%s / ", s?.toString())
                    view.setTextAndSelection(date)
                }

                // Happens when a digit is typed right after a separator was deleted: "12" plus "3"
                // gives "123", which becomes "12 / 3".
                if (stringLength == firstDashIndex[datePatternType] || stringLength == secondDashIndex[datePatternType]) {
                    val number = s?.toString()?.last()
                    val date = String.format("%s / %c", s?.toString()?.substring(0, s.length - 1), number)
                    view.setTextAndSelection(date)
                }
            }

            if (previousLength > stringLength) {
                // Backspacing "12 / " leaves "12 /" (length 4); cutting two more characters gives
                // "12", so no dangling slash remains.
                if (stringLength == firstDashIndex[datePatternType] + 1 || stringLength == secondDashIndex[datePatternType] + 1) {
                    val date = s?.toString()?.substring(0, stringLength - 2)
                    view.setTextAndSelection(date)
                }
            }

            // Colors each slash once the text extends past it. The spans are rebuilt from
            // view.text, which may already hold the rewritten string.
            if ((view.text?.length ?: 0) > firstDashIndex[datePatternType] && separatorType == SeparatorType.COLORED) {
                val spannableString = SpannableString(view.text)
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.brownish_orange
                        )
                    ),
                    firstDashIndex[datePatternType],
                    firstDashIndex[datePatternType] + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                if ((view.text?.length ?: 0) > secondDashIndex[datePatternType]) {
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                view.context,
                                R.color.brownish_orange
                            )
                        ),
                        secondDashIndex[datePatternType],
                        secondDashIndex[datePatternType] + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Re-setting the text moves the caret, so the caret is put back at the end.
                view.setText(spannableString)
                view.setSelection(spannableString.length)
            }

            view.addTextChangedListener(this)
        }

        private fun AppCompatEditText.setTextAndSelection(text: String?) {
            this.setText(text)
            this.setSelection(text?.length ?: 0)
        }
    }

    /**
     * Chosen by the first styled attribute; COLORED paints the slashes with
     * R.color.brownish_orange.
     */
    enum class SeparatorType {
        DEFAULT,
        COLORED
    }
}
