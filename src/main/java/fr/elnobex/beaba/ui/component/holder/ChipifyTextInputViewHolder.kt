/*
 * An abstract row holder exposing title and hint resources. It also acts as a function returning
 * the selected filters as a list.
 */
package fr.elnobex.beaba.ui.component.holder

import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

abstract class ChipifyTextInputViewHolder(binding: View) :
    RecyclerView.ViewHolder(binding), () -> List<String> {

    /**
     * A set, so each filter appears at most once in the list that invoke returns.
     */
    private var filterSelected: MutableSet<String> = mutableSetOf()

    override fun invoke(): List<String> = filterSelected.toList()

    @get:StringRes
    abstract val titleStringRes: Int

    @get:StringRes
    abstract val hintStringRes: Int

    fun bindUi(list: List<String>) {
    }
}
