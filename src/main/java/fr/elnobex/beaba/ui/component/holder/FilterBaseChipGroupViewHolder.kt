/*
 * Base holder for a titled filter row. Subclasses supply only the title string resource, and
 * bindUi sets that title, then rebuilds the row's chip group from the given type code and list
 * with no chipSrc.
 */
package fr.elnobex.beaba.ui.component.holder

import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.databinding.HolderFilterChipGroupSingleLineBinding
import fr.elnobex.beaba.ui.extension.generateNewFilterChipsFromList

abstract class FilterBaseChipGroupViewHolder(
    val binding: HolderFilterChipGroupSingleLineBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindUi(type: Int, list: Any?) {
        binding.tvChipFilterSingleLineTitle.setText(getTitleStringRes())
        binding.cgFilterSingleLine.generateNewFilterChipsFromList(type, chipSrc = null,  list)
    }

    /**
     * [res] of the text matching the name of the filter
     */
    abstract fun getTitleStringRes(): Int
}
