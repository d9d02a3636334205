/*
 * Ingredients filter row over the text input layout, configuring the inherited
 * ChipifyMultiLineViewHolder through the title and hint resources below.
 */
package fr.elnobex.beaba.ui.component.holder

import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.HolderFilterTextInputBinding

class IngredientsFilterViewHolder(
    binding: HolderFilterTextInputBinding
) : ChipifyMultiLineViewHolder(binding) {
    override val titleStringRes: Int = R.string.filter_label_filter_ingredients
    override val hintStringRes: Int = R.string.add_ingredients
}
