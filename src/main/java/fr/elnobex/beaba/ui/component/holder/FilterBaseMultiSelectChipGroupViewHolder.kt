/*
 * Works like the single-line chip group holder but over the multi-select chip group layout: bindUi
 * sets the subclass title, then refills cgFilter from the type code and list with a null chipSrc.
 */
package fr.elnobex.beaba.ui.component.holder

import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.databinding.HolderFilterChipGroupBinding
import fr.elnobex.beaba.ui.extension.generateNewFilterChipsFromList

abstract class FilterBaseMultiSelectChipGroupViewHolder(
    val binding: HolderFilterChipGroupBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindUi(type: Int, list: Any?) {
        binding.tvChipFilterTitle.setText(getTitleStringRes())
        binding.cgFilter.generateNewFilterChipsFromList(type,chipSrc = null,  list)
    }

    /**
     * [res] of the text matching the name of the filter
     */
    abstract fun getTitleStringRes(): Int
}
