/*
 * Flavour filter row built on a plain View, giving the flavour title to the multi-selection base.
 */
package fr.elnobex.beaba.ui.component.holder

import android.view.View
import fr.elnobex.beaba.R

class FlavourFilterViewHolderSingleLine(
    binding: View
) : SingleLineChipGroupWithMultiSelectionFilterViewHolder(binding){
    override fun getTitleStringRes(): Int = R.string.filter_label_filter_flavour
}
