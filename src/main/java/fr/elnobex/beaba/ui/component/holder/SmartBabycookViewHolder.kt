/*
 * Holds the smart babycook filter row as a RecyclerView item, with bindUI taking the current flag
 * and a callback for switch changes.
 */
package fr.elnobex.beaba.ui.component.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.databinding.HolderFilterSmartBabycookFalseBinding

class SmartBabycookViewHolder(
    binding: HolderFilterSmartBabycookFalseBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindUI(smartCook: Boolean, onSwitchChange: (View, isChecked: Boolean) -> Unit) {
    }
}
