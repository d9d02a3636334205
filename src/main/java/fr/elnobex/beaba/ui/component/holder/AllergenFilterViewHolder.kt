/*
 * Allergen filter row: gives ChipifyMultiLineViewHolder the title and hint resources that its
 * bindUi writes into the title view and the input hint.
 */
package fr.elnobex.beaba.ui.component.holder

import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.HolderFilterTextInputBinding

class AllergenFilterViewHolder(binding: HolderFilterTextInputBinding) :
    ChipifyMultiLineViewHolder(binding) {

    override val titleStringRes: Int = R.string.filter_label_filter_allergen

    override val hintStringRes: Int = R.string.add_allergene

}
