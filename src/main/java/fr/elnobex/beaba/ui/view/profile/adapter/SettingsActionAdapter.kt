/*
 * Drives the settings list in a RecyclerView, one row per SettingsActionItem entry in declaration
 * order. Position 1 is rendered as a plain, non-clickable header TextView, and every other
 * position as a bound row with a title, a start icon and a rectangular ripple. Tapping a row
 * passes its entry to the optional listener.
 */
package fr.elnobex.beaba.ui.view.profile.adapter

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.HolderSettingsActionBinding
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont

private const val HEADER_ITEM = 1
private const val LIST_ITEM = 2

class SettingsActionAdapter(private val listener: ((SettingsActionItem) -> Unit)?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than LIST_ITEM produces a header, which matches the two outcomes of
        // getItemViewType.
        if (viewType == LIST_ITEM) {
            val binding: HolderSettingsActionBinding = HolderSettingsActionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SettingsViewHolder(binding)
        } else {
            // Header rows need no layout file: the TextView is built here in omnes_medium at 14sp
            // and cool_grey, padded 16 at the start and top, 0 at the end and 8 at the bottom
            // through the dp extension.
            val item = TextView(parent.context)
            item.apply {
                typeface = item.getCompatFont(R.font.omnes_medium)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(item.getCompatColor(R.color.cool_grey))
                setPadding(item.dp(16), item.dp(16), 0, item.dp(8))
            }
            return SettingsHeaderViewHolder(item)
        }
    }

    override fun getItemCount(): Int {
        return SettingsActionItem.values().size
    }

    override fun getItemViewType(position: Int): Int {
        // The header slot is fixed by index rather than read from the entry, so position 1 is a
        // header whichever SettingsActionItem sits there.
        return if (position == 1) HEADER_ITEM else LIST_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val settingsActionItem = SettingsActionItem.values()[position]
        when (holder) {
            is SettingsViewHolder -> holder.bindUi(SettingsActionItem.values()[position])
            is SettingsHeaderViewHolder -> {
                val header = holder.itemView as TextView
                header.isClickable = false
                header.setText(settingsActionItem.nameResource)
            }
        }
    }


    inner class SettingsViewHolder(var binding: HolderSettingsActionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindUi(settingsActionItem: SettingsActionItem) {
            itemView.apply {
                // The rectangular mask keeps the ripple within the row's bounds.
                background = RippleDrawable(
                    ColorStateList.valueOf(getCompatColor(R.color.greenish_teal)),
                    null,
                    ShapeDrawable(RectShape())
                )
            }
            binding.apply {
                tvItemTitle.apply {
                    setText(settingsActionItem.nameResource)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(settingsActionItem.iconResource, 0, 0, 0)
                    // Both branches set gravity and color because rows are recycled: without the
                    // else, a view last bound to LOGOUT would keep centered teal text when reused
                    // for another entry.
                    if (settingsActionItem == SettingsActionItem.LOGOUT) {
                        gravity = Gravity.CENTER
                        setTextColor(getCompatColor(R.color.greenish_teal))
                    } else {
                        gravity = Gravity.START or Gravity.CENTER
                        setTextColor(getCompatColor(R.color.dark))
                    }
                }
                // The click listener is replaced on every bind, so a recycled row reports the
                // entry it currently shows.
                itemView.setOnClickListener {
                    listener?.invoke(settingsActionItem)
                }
            }
        }
    }

    inner class SettingsHeaderViewHolder(item: View) : RecyclerView.ViewHolder(item)


}
