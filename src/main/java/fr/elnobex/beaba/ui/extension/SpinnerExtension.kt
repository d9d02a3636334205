package fr.elnobex.beaba.ui.extension

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatTextView

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.BeabaLocale
import fr.elnobex.beaba.data.model.Child

import java.util.ArrayList
import java.util.Locale

/** ########################################################################## **/
/** ##################################  Locale ############################### **/
/** ########################################################################## **/

fun Spinner.localeSpinner(locales: List<BeabaLocale>) {

    this.adapter = object : BaseAdapter() {

        override fun getItem(position: Int): Any {
            return locales[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Draw the collapsed state
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // If the layout has not been created yet, create it
            // otherwise reuse it.
            val cacheView = (convertView as? LinearLayout) ?: LinearLayout(parent?.context).apply {
                // Set the views and layouts params to fill the picker
                layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only left padding is set here. The text view's own 16dp side padding spaces the
                // right edge next to the tip icon.
                setPadding(dp(16), 0, 0, 0) // [left,top,right,bottom]
                gravity = Gravity.END or Gravity.CENTER_VERTICAL

                // Create the textView
                val textView = AppCompatTextView(context).apply {
                    setPadding(dp(16), dp(8), dp(16), dp(8)) // [left,top,right,bottom]
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    // Both the collapsed and the drop-down rows use the same font and 18sp size,
                    // so only the color and the icon tell them apart.
                    typeface = context.getCompatFont(R.font.omnes_medium)
                    textSize = 18f
                    setTextColor(this.getCompatColor(R.color.cool_grey))

                    // Add a tip icon
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            this.getCompatDrawable(R.drawable.ic_tip)?.apply { setTint(getCompatColor(R.color.cool_grey)) },
                            null)

                    // Space between the text and the tip icon
                    compoundDrawablePadding = dp(12)
                }
                addView(textView)
            }

            val locale: BeabaLocale = locales[position]

            // Update the language selected
            (cacheView.getChildAt(0) as AppCompatTextView).apply {
                this.text = locale.name
            }

            return cacheView
        }

        /**
         * Draw the expanded state
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // If the layout has not been created yet, create it
            // otherwise reuse it.
            val cacheView = (convertView as? LinearLayout) ?: LinearLayout(parent?.context ?: null).apply {
                // Set the views and layouts params to fill the picker
                layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56))
                setPadding(dp(16), 0, dp(8), 0) // [left,top,right,bottom]

                // Create the textView
                val textView = AppCompatTextView(context).apply {
                    // The text view fills the fixed 56dp row, so gravity centers it vertically
                    // within that height.
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56))
                    gravity = Gravity.CENTER_VERTICAL
                    typeface = context.getCompatFont(R.font.omnes_medium)
                    textSize = 18f
                    setTextColor(this.getCompatColor(R.color.dark))
                    // One line with an end ellipsis keeps long names inside the fixed 56dp row
                    // height.
                    setLines(1)
                    ellipsize = TextUtils.TruncateAt.END
                }
                addView(textView)
            }

            val locale: BeabaLocale = locales[position]

            // Update the language selected
            (cacheView.getChildAt(0) as AppCompatTextView).apply {
                this.text = locale.name
            }

            return cacheView
        }

        /** ######################################################################## **/
        /** ##################################  Data ############################### **/
        /** ######################################################################## **/

        /**
         * Return the number of locales
         */
        override fun getCount(): Int {
            return locales.size
        }
    }
    this.apply {
        // The drop-down is 40% of the screen width, e.g. 432 px on a 1080 px display. The result
        // is truncated by toInt().
        dropDownWidth = (resources.displayMetrics.widthPixels * 0.4).toInt()
    }
}

/** ########################################################################## **/
/** ##################################  Family ############################### **/
/** ########################################################################## **/

fun Spinner.childSpinner(children: List<Child>) {
    // Create the adapter
    this.adapter = object : BaseAdapter() {

        override fun getItem(position: Int): Any {
            return children[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Draw the collapsed state
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // If the layout has not been created yet, create it
            // otherwise reuse it.
            val cacheView = (convertView as? LinearLayout) ?: LinearLayout(parent?.context).apply {
                // Set the views and layouts params to fill the picker
                layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(dp(16), 0, dp(16), 0) // [left,top,right,bottom]

                // Create the textView
                val textView = AppCompatTextView(context).apply {
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    gravity = Gravity.CENTER_VERTICAL
                    typeface = context.getCompatFont(R.font.omnes_medium)
                    textSize = 18f
                    setTextColor(this.getCompatColor(R.color.greenish_teal))

                    // Add a tip icon
                    this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            this.getCompatDrawable(R.drawable.ic_tip),
                            null)

                    // Space between the text and the tip icon
                    compoundDrawablePadding = dp(12)
                    setLines(1)
                    ellipsize = TextUtils.TruncateAt.END
                }

                addView(textView)
            }

            // If it is the last view of the spinner we display the custom string
            if (position == this.count-1) {
                (cacheView.getChildAt(0) as AppCompatTextView).apply {
                    this.text = this@childSpinner.resources.getString(R.string.custom).lowercase(Locale.getDefault())
                }
            } else {
                // Only reached for position < children.size, so this index is always in range; the
                // last position is the extra entry and is handled above.
                val child: Child = children[position]

                // Update the child name
                (cacheView.getChildAt(0) as AppCompatTextView).apply {
                    val name = this@childSpinner.resources.getString(R.string.child_picker_view_child_name_label_format)
                    // The label is a format resource that takes the child name as its single
                    // argument, so the collapsed text differs from the plain name shown in the
                    // drop-down.
                    this.text = String.format(name, child.name)
                }
            }

            return cacheView
        }

        /**
         * Draw the expanded state
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // If the layout has not been created yet, create it
            // otherwise reuse it.
            val cacheView = (convertView as? LinearLayout) ?: LinearLayout(parent?.context ?: null).apply {
                // Set the views and layouts params to fill the picker
                layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56))
                setPadding(dp(16), 0, dp(8), 0) // [left,top,right,bottom]

                // Create the textView
                val textView = AppCompatTextView(context).apply {
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56))
                    gravity = Gravity.CENTER_VERTICAL
                    typeface = context.getCompatFont(R.font.omnes_medium)
                    textSize = 18f
                    setTextColor(this.getCompatColor(R.color.dark))
                    setLines(1)
                    ellipsize = TextUtils.TruncateAt.END
                }
                addView(textView)
            }

            // If it is the last view of the spinner we display the custom string
            if (position == this.count-1) {
                (cacheView.getChildAt(0) as AppCompatTextView).apply {
                    this.text = this@childSpinner.resources.getString(R.string.custom).lowercase(Locale.getDefault())
                }
            } else {
                // Safe index for the same reason as in getView: the last position never reads from
                // children.
                val child: Child = children[position]

                (cacheView.getChildAt(0) as AppCompatTextView).apply {
                    this.text = child.name
                }
            }

            return cacheView
        }

        /**
         * Return the number of children plus the custom entry
         */
        override fun getCount(): Int {
            // The extra position is the custom entry drawn by getView and getDropDownView. With an
            // empty list the spinner still shows one row, the custom one.
            return children.size + 1
        }
    }
    // The count is children.size + 1, so the last position has no Child behind it; the drop-down
    // is half the screen width, e.g. 540 px on a 1080 px display.
    this.apply {
        dropDownWidth = resources.displayMetrics.widthPixels / 2
    }
}


/** ########################################################################## **/
/** ##################################  Portion ############################### **/
/** ########################################################################## **/

/**
 * Create the portion spinner
 */
fun Spinner.portionSpinner(isPortion: Boolean) {
    // Create the adapter
    this.adapter = object : BaseAdapter() {

        override fun getItem(position: Int): Any {
            // getItem reads the same list as getView for the current isPortion value, so it
            // returns a weight in weight mode and a count in count mode.
            return if (isPortion) portionList[position] else portionCountList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Draw the collapsed state
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // If the layout has not been created yet, create it
            // otherwise reuse it.
            val cacheView = (convertView as? LinearLayout) ?: LinearLayout(parent?.context).apply {
                // Set the views and layouts params to fill the picker
                this.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                // Create the textView
                val textView = AppCompatTextView(context).apply {
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    gravity = Gravity.CENTER_VERTICAL
                    typeface = context.getCompatFont(R.font.omnes_medium)
                    textSize = 18f
                    setTextColor(this.getCompatColor(R.color.greenish_teal))

                    // Add a tip icon
                    this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            this.getCompatDrawable(R.drawable.ic_tip),
                            null)

                    // Space between the text and the tip icon
                    compoundDrawablePadding = dp(12)
                }

                addView(textView)
            }

            // isPortion is captured when the adapter is built. Switching between weight and count
            // needs a new call to portionSpinner.
            if (isPortion) {
                val portion = portionList[position]

                // Update the portion weight
                (cacheView.getChildAt(0) as AppCompatTextView).apply {
                    // The unit suffix is chosen on every bind, from the same check that built
                    // portionList, so the number and the unit agree at the time of drawing.
                    this.text = if (isUsingImperialSystem()) {
                        String.format("%s oz", portion.formatForDisplay())
                    } else {
                        String.format("%s g",  portion.formatForDisplay())
                    }
                }
            } else {
                val portionCount = portionCountList[position]

                // Update the portion count
                (cacheView.getChildAt(0) as AppCompatTextView).apply {
                    this.text =  portionCount.toString()
                }
            }

            return cacheView
        }

        /**
         * Draw the expanded state
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // If the layout has not been created yet, create it
            // otherwise reuse it.
            val cacheView = (convertView as? LinearLayout) ?: LinearLayout(parent?.context ?: null).apply {
                // Set the views and layouts params to fill the picker
                layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56))
                setPadding(dp(16), 0, dp(16), 0) // [left,top,right,bottom]

                // Create the textView
                val textView = AppCompatTextView(context).apply {
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56))
                    gravity = Gravity.CENTER_VERTICAL
                    typeface = context.getCompatFont(R.font.omnes_medium)
                    textSize = 18f
                    setTextColor(this.getCompatColor(R.color.dark))
                }
                addView(textView)
            }

            if (isPortion) {
                val portion = portionList[position]

                // Update the portion weight
                (cacheView.getChildAt(0) as AppCompatTextView).apply {
                    this.text = if (isUsingImperialSystem()) {
                        String.format("%s oz", portion.formatForDisplay())
                    } else {
                        String.format("%s g",  portion.formatForDisplay())
                    }
                }
            } else {
                val portionCount = portionCountList[position]

                // Update the portion count
                (cacheView.getChildAt(0) as AppCompatTextView).apply {
                    this.text =  portionCount.toString()
                }
            }

            return cacheView
        }

        /**
         * Return the number of portion entries
         */
        override fun getCount(): Int {
            // The count must come from the same list that getView and getDropDownView index into
            // for the same isPortion value. Otherwise positions past the end of the shorter list
            // would throw.
            return if (isPortion) portionList.size else portionCountList.size
        }
    }
}

/** ################################################################################# **/
/** ##################################  CommonView ############################### **/
/** ################################################################################# **/

/**
 * Returns a  list of portion weight based on what
 * system the user choose to work with.
 */
val portionList: ArrayList<Float>
    get() {
        // portionList is rebuilt on every read, so each getView, getItem and getCount call
        // re-checks isUsingImperialSystem(). If the unit system changes while the spinner is
        // shown, the count and the labels follow the new list, but the selected position keeps its
        // index and may now point at a different weight.
        return ArrayList<Float>().apply {
            if (isUsingImperialSystem()) {
                // The imperial branch runs 2 to 21 in steps of 0.5, which gives 39 entries. Steps
                // of 0.5 are exact in Float, so the last value lands exactly on 21 and is
                // included.
                var i = 2f
                while (i <= 21) {
                    add(i)
                    i += 0.5f
                }
            } else {
                // The metric branch runs 30 to 500 in steps of 5, which gives 95 entries. An Int
                // counter avoids rounding drift, and each value is converted to Float only when it
                // is added.
                var i = 30
                while (i <= 500) {
                    add(i.toFloat())
                    i += 5
                }
            }
        }
    }

/**
 * Returns the list of portion counts, from 1 to 5.
 */
val portionCountList: ArrayList<Int>
    get() {
        return ArrayList<Int>().apply {
            // This gives the counts 1 through 5 inclusive, so the spinner shows 5 entries when
            // isPortion is false.
            var i = 1
            while (i < 6) {
                add(i)
                i++
            }
        }
    }
