/*
 * An abstract row holder that doubles as a function returning its current filter list. Subclasses
 * provide the title resource.
 */
package fr.elnobex.beaba.ui.component.holder

import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

abstract class ChipGroupWithMultiSelectionFilterViewHolder(binding: View) :
    RecyclerView.ViewHolder(binding),
    () -> List<String> {

    private val mutableListOfFilter = mutableListOf<String>()

    /**
     * toList returns a copy, so callers cannot modify the holder's internal list.
     */
    override fun invoke(): List<String> = mutableListOfFilter.toList()

    @get:StringRes
    abstract val titleStringRes: Int

    fun bindUi(list: List<String>, isCreateRecipe: Boolean) {
    }
}
