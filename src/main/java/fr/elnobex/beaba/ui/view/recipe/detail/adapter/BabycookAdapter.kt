package fr.elnobex.beaba.ui.view.recipe.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.data.model.Babycook
import fr.elnobex.beaba.databinding.HolderBottomSheetBabycookBinding

/**
 * Babycooks found on the local network. A tap reports the device with its row binding, so the
 * caller can write the connection state into that row. The device whose name is submitted as
 * loading shows a progress indicator.
 */
class BabycookAdapter(
    private val onBabycookClick: (Babycook, HolderBottomSheetBabycookBinding) -> Unit
) : ListAdapter<Babycook, BabycookAdapter.BabycookViewHolder>(Companion) {

    /**
     * Matched against each device name at bind time.
     */
    private var babycookLoadingName: String? = null

    /**
     * Null means no device is loading.
     */
    fun submitBabycookLoadingName(name: String?) {
        babycookLoadingName = name
        // The loading marker is not part of the list items, so DiffUtil cannot detect it; every
        // row is rebound instead.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BabycookViewHolder {
        return BabycookViewHolder(
            HolderBottomSheetBabycookBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: BabycookViewHolder, position: Int) {
        val babycook = getItem(position)
        // Matching by name, the same key the diff uses, keeps the progress indicator on the right
        // device after the list changes.
        holder.bind(babycook, babycook.name == babycookLoadingName)
        // The listener is replaced on every bind, so a recycled row reports its current device.
        holder.itemView.setOnClickListener { onBabycookClick(babycook, holder.binding) }
    }

    class BabycookViewHolder(val binding: HolderBottomSheetBabycookBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(babycook: Babycook, isLoading: Boolean) {
            binding.apply {
                tvBabycook.text = babycook.name
                progressIndicatorBabycook.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Devices are told apart by their service name; a new address or port rebinds the row.
     */
    companion object : DiffUtil.ItemCallback<Babycook>() {
        override fun areItemsTheSame(oldItem: Babycook, newItem: Babycook): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: Babycook, newItem: Babycook): Boolean {
            return oldItem.name == newItem.name && oldItem.ip == newItem.ip && oldItem.port == newItem.port
        }
    }
}
