/*
 * Author filter row: overrides only getTitleStringRes of FilterBaseChipGroupViewHolder to supply
 * the author title resource.
 */
package fr.elnobex.beaba.ui.component.holder

import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.HolderFilterChipGroupSingleLineBinding

class AuthorFilterViewHolder(binding: HolderFilterChipGroupSingleLineBinding) :
    FilterBaseChipGroupViewHolder(binding) {

    override fun getTitleStringRes(): Int = R.string.filter_label_filter_author

}
