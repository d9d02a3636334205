/*
 * A base holder for filter rows that show a title, an input hint and a chip group built from a
 * filter list. bindUi sets the texts, casts the list according to the type code, and rebuilds the
 * chips from scratch. It also adjusts the group padding depending on whether any chips exist.
 */
package fr.elnobex.beaba.ui.component.holder

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.FilterIngredient
import fr.elnobex.beaba.data.model.Filterable
import fr.elnobex.beaba.databinding.HolderFilterTextInputBinding
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.generateFilterGroupChipsFromList

abstract class ChipifyMultiLineViewHolder(val binding: HolderFilterTextInputBinding) :
    RecyclerView.ViewHolder(binding.root) {

    @get:StringRes
    abstract val titleStringRes: Int

    @get:StringRes
    abstract val hintStringRes: Int

    fun bindUi(type: Int, list: Any?, onCloseClick: ((Any) -> Unit)? = null) {

        binding.tvTextInputFilterTitle.setText(titleStringRes)
        binding.tvAddData.setHint(hintStringRes)

        // 9: allergen list, 1: ingredient list
        val filterList: List<Filterable> = when (type) {
            // Both branches are unchecked casts to lists of Filterable subtypes, so the elements
            // themselves are not verified here.
            9 -> list as List<Allergy>
            1 -> list as List<FilterIngredient>

            else -> throw IllegalStateException("")
        }

        // Holders are recycled, so chips from an earlier bind are cleared before new ones are
        // added.
        binding.cgGroup.removeAllViews()
        if (filterList.isNotEmpty()) {
            // Chip close events are forwarded to onCloseClick. When that callback is null, they
            // are ignored.
            binding.cgGroup.generateFilterGroupChipsFromList(type, arrayList = filterList) { onCloseClick?.invoke(it) }
            // There is 10dp of padding on each side while chips exist. With an empty list the
            // padding drops to 0, so the group takes no space.
            binding.cgGroup.setPadding(itemView.dp(10), itemView.dp(10), itemView.dp(10), itemView.dp(10))
        } else binding.cgGroup.setPadding(itemView.dp(0), itemView.dp(0), itemView.dp(0), itemView.dp(0))
    }

}
