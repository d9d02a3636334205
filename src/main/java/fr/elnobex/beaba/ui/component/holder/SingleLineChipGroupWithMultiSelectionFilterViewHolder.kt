/*
 * Base for filter rows built on a plain View that also act as a no-argument function; calling the
 * holder returns its current selection strings.
 */
package fr.elnobex.beaba.ui.component.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SingleLineChipGroupWithMultiSelectionFilterViewHolder(
    binding: View
) : RecyclerView.ViewHolder(binding), () -> List<String> {

    /**
     * toList hands back a copy, so callers cannot change the holder's own list.
     */
    override fun invoke(): List<String> = mutableListOfFilter.toList()

    private val mutableListOfFilter = mutableListOf<String>()

    fun bindUi(list: List<String>, isCreateRecipe: Boolean) {
    }

    abstract fun getTitleStringRes(): Int
}
