/*
 * Age filter row: only supplies the age title resource through
 * FilterBaseMultiSelectChipGroupViewHolder's getTitleStringRes hook.
 */
package fr.elnobex.beaba.ui.component.holder

import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.HolderFilterChipGroupBinding

class AgeFilterViewHolder(binding: HolderFilterChipGroupBinding) : FilterBaseMultiSelectChipGroupViewHolder(binding) {

    override fun getTitleStringRes(): Int = R.string.filter_label_filter_age

}
