/*
 * A holder for the filter button layout that only wraps the binding's root view.
 */
package fr.elnobex.beaba.ui.component.holder

import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.databinding.HolderFilterButtonBinding

class ButtonViewHolder(binding: HolderFilterButtonBinding) : RecyclerView.ViewHolder(binding.root)
