/*
 * Shows a "none" header chip followed by one toggleable chip per allergy, and keeps the two in
 * sync. The header's checked state is derived from haveAllergy, which is recomputed whenever an
 * allergy chip is toggled. Checking the header clears every allergy selection and refreshes the
 * whole list. Adapter position 0 is the header, so allergy data is read at position minus one.
 */
package fr.elnobex.beaba.ui.view.profile.onboarding.adapter

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.ui.extension.getCompatColor

/**
 * View-type ids returned by getItemViewType: position 0 gets HEADER_TYPE and every other position
 * gets ITEM_TYPE.
 */
const val HEADER_TYPE = 10
const val ITEM_TYPE = 11

class AllergiesChipAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry pairs an allergy with its selected flag; list index = adapter position - 1.
     */
    var allergies = mutableListOf<Pair<Allergy, Boolean>>()
    /**
     * The header chip is shown checked exactly when this is false.
     */
    var haveAllergy = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Both view types use an identically styled chip; only the holder class differs, and
        // onBindViewHolder branches on it.
        val chip = Chip(parent.context)
        chip.setChipDrawable(
            ChipDrawable.createFromResource(
                chip.context,
                R.xml.chip_on_boarding
            )
        )
        chip.setChipBackgroundColorResource(R.color.teal_three)
        chip.chipStrokeColor = ColorStateList.valueOf(chip.getCompatColor(R.color.teal_two))
        chip.isCheckedIconVisible = false
        chip.setTextColor(chip.context.getCompatColor(R.color.white))

        return if (viewType == HEADER_TYPE) {
            AllergyHeaderItem(chip)
        } else {
            AllergyItem(chip)
        }
    }

    override fun getItemCount(): Int {
        // Add 1 for the header item
        return allergies.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Captured by both listeners so that setting isChecked during binding does not write back
        // into the data or trigger notify calls while the bind is still running.
        var isInternalChanged = false
        when (holder) {
            is AllergyItem -> {
                val chip = holder.itemView as Chip
                val (allergy, selected) = allergies[position - 1]
                chip.text = allergy.localizedTitle.localizedValue
                chip.setOnCheckedChangeListener { _, isChecked ->
                    if (!isInternalChanged) {
                        chip.setChipBackgroundColorResource(
                            when {
                                isChecked -> R.color.orangey_yellow
                                else -> R.color.teal_three
                            }
                        )
                        // For example, toggling the chip at position 1 on stores allergies[0] as
                        // (allergy, true), sets haveAllergy to true, and rebinds the header as
                        // unchecked.
                        allergies[position - 1] = allergy to isChecked
                        checkAllergies()
                    }
                }
                isInternalChanged = true
                chip.isChecked = selected
                chip.setChipBackgroundColorResource(
                    when {
                        chip.isChecked -> R.color.orangey_yellow
                        else -> R.color.teal_three
                    }
                )
                isInternalChanged = false
            }
            is AllergyHeaderItem -> {
                val chip = holder.itemView as Chip
                chip.text = chip.context.resources.getString(R.string.label_none)
                chip.setOnCheckedChangeListener { _, isChecked ->
                    if (!isInternalChanged) {
                        chip.setChipBackgroundColorResource(
                            when {
                                isChecked -> R.color.orangey_yellow
                                else -> R.color.teal_three
                            }
                        )
                        // Even when a tap unchecks the header, the flag becomes false, so the
                        // rebind shows it checked again.
                        haveAllergy = false
                        unSelectAllAllergies()
                    }
                }
                isInternalChanged = true
                chip.isChecked = !haveAllergy
                chip.setChipBackgroundColorResource(
                    when {
                        chip.isChecked -> R.color.orangey_yellow
                        else -> R.color.teal_three
                    }
                )
                isInternalChanged = false
            }
        }
    }

    private fun checkAllergies() {
        // True if at least one allergy is selected.
        haveAllergy = allergies.filter { it.second }.isNotEmpty()
        notifyItemChanged(0)
    }

    private fun unSelectAllAllergies() {
        // Replaces the list with a new one in which every allergy is deselected, then rebinds all
        // rows, including the header.
        allergies = allergies.map { (option, _) -> option to false }.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Only sets the flag and triggers no rebind, so the header shows the new value on its next
     * bind.
     */
    fun notifyHeader(haveAllergy: Boolean) {
        this.haveAllergy = haveAllergy
    }

    // Determines the view type for the given position.
    override fun getItemViewType(position: Int) =
        if (position == 0) HEADER_TYPE else ITEM_TYPE

    /**
     * Marker holders with no fields, used only to tell the two row kinds apart in
     * onBindViewHolder.
     */
    inner class AllergyItem(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class AllergyHeaderItem(itemView: View) : RecyclerView.ViewHolder(itemView)
}
