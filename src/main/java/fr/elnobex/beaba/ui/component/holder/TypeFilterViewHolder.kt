/*
 * Type filter row on the single-line chip group layout; it only supplies the type title to the
 * shared bindUi.
 */
package fr.elnobex.beaba.ui.component.holder

import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.HolderFilterChipGroupSingleLineBinding

class TypeFilterViewHolder(
    binding: HolderFilterChipGroupSingleLineBinding
) : FilterBaseChipGroupViewHolder(binding){
    override fun getTitleStringRes(): Int = R.string.filter_label_filter_type
}
