/*
 * Lists three fixed textures and lets the user tick at most one of them with a green icon. Each
 * click on a row toggles it: a new row replaces the old pick, and the ticked row clears it. After
 * every click all rows are rebound, and the listener gets the selected texture or null.
 */
package fr.elnobex.beaba.ui.component.module.dialog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.dummy_model.MixerTexture
import fr.elnobex.beaba.databinding.HolderMixerListItemBinding
import fr.elnobex.beaba.ui.extension.getCompatDrawable

class MyItemRecyclerViewAdapter(
    private val listener: ((MixerTexture?) -> Unit)? = null,
) : RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder>() {

    // region *** Variables ***
    private var selectedList: ArrayList<MixerTexture> = ArrayList()
    private var textureList: ArrayList<MixerTexture> = arrayListOf(
        MixerTexture("Lisse"),
        MixerTexture("Mouliné"),
        MixerTexture("Haché"),
    )
    // endregion

    // region *** Override ***
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: HolderMixerListItemBinding = HolderMixerListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The tick is worked out from selectedList on every bind, so a reused view never keeps a
        // tick from another row.
        holder.bindView(textureList[position])
    }

    override fun getItemCount(): Int = textureList.size
    // endregion

    // region *** Private Methods ***
    private fun setTextureList(textureList: ArrayList<MixerTexture>) {
        this.textureList = textureList
        notifyDataSetChanged()
    }
    // endregion

    // region *** Objects (companion and inner) ***

    inner class ViewHolder(val binding: HolderMixerListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindView(mixerTexture: MixerTexture) {
            binding.tvItemMixerTexture.run {
                text = mixerTexture.name
                // contains relies on MixerTexture's equals to match the bound item.
                if (selectedList.contains(mixerTexture)) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, context.getCompatDrawable(R.drawable.ic_tick_green), null)
                } else {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                }
                setOnClickListener {
                    // Example: with "Lisse" ticked, tapping "Haché" clears and adds, which leaves
                    // [Haché]; tapping "Haché" again empties the list.
                    if (selectedList.contains(mixerTexture)) {
                        selectedList.remove(mixerTexture)
                    } else {
                        selectedList.clear()
                        selectedList.add(mixerTexture)
                    }
                    // Every row is refreshed because the row that lost its tick may be different
                    // from the one that was clicked.
                    notifyDataSetChanged()
                    // Sends null after a deselect so the dialog drops its stored choice.
                    listener?.invoke(if (selectedList.isNotEmpty()) selectedList[0] else null)
                }
            }
        }
    }
    // endregion

}
