/*
 * Feeds a RecyclerView a list of Equipment with one fixed header row at position 0, so each item
 * sits at its list index plus one. getItemViewType picks header or item, and onCreateViewHolder
 * builds a plain TextView header or inflates the item layout. onBindViewHolder shifts the position
 * back to a list index before binding. deleteEquipmentWithID removes from the shared mutable list
 * and notifies using the shifted position. Taps on a row or its more button are passed to optional
 * callbacks.
 */
package fr.elnobex.beaba.ui.view.profile.equipment.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.databinding.HolderEquipmentListItemBinding
import fr.elnobex.beaba.ui.extension.applyRippleBackground
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.loadImageCorner
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The view type values only need to differ from each other.
 */
private const val HEADER = 101

private const val ITEM = 102

class EquipmentAdapter(
    private val equipmentList: MutableList<Equipment>,
    private val equipmentMoreClickListener: ((Equipment) -> Unit)? = null,
    private val equipmentClickListener: ((Equipment) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * One formatter, giving day/month/four-digit year in the default locale, is shared by every
     * holder's bind.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {
            // Header title view.
            val view = TextView(parent.context).apply {
                text = resources.getString(R.string.label_equipment)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                setTextColor(getCompatColor(R.color.dark))
                typeface = getCompatFont(R.font.omnes_medium)
                // No start padding, and 16dp on the top, end and bottom.
                setPaddingRelative(0, dp(16), dp(16), dp(16))
            }
            EquipmentHeaderViewHolder(view)
        } else {
            HolderEquipmentListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let(::EquipmentViewHolder)
        }
    }
    
    /**
     * The extra row is the header, so an empty list still reports a count of 1.
     */
    override fun getItemCount() = equipmentList.size + 1
    
    override fun getItemViewType(position: Int) = if (position == 0) HEADER else ITEM
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EquipmentViewHolder) {
            // Shifts past the header: position 1 binds list index 0.
            holder.bindUi(equipmentList[position - 1])
        }
        // Nothing to do on header view.
    }
    
    fun deleteEquipmentWithID(equipmentID: RemoteID?) {
        // A null ID does nothing, and only the first matching item is removed.
        if (equipmentID != null) {
            var index = 0
            equipmentList.forEach {
                // Incremented before the check, so index is the adapter position. For a match at
                // list index 2, index is 3, removeAt(2) runs and notifyItemRemoved(3) is sent.
                index++
                if (it.equipmentID == equipmentID) {
                    equipmentList.removeAt(index - 1)
                    // Adapter positions are shifted by one because of the header.
                    notifyItemRemoved(index)
                    // Stops the forEach right after the removal, so iteration never advances over
                    // the changed list.
                    return
                }
            }
        }
    }
    
    inner class EquipmentViewHolder(
        var binding: HolderEquipmentListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        fun bindUi(equipment: Equipment) {
            
            binding.apply {
                // Bind basic data.
                tvItemEquipmentTitle.text = equipment.name
                // A null or empty serial number shows only the date; otherwise the text reads as
                // the serial, a dash, then the date.
                if (!equipment.serialNumber.isNullOrEmpty()) {
                    // If a serial number is there append it before the purchase date.
                    tvItemEquipmentBookedDate.text = String.format(
                        "%s - %s",
                        equipment.serialNumber,
                        this@EquipmentAdapter.dateFormat.format(equipment.purchaseDate)
                    )
                } else {
                    tvItemEquipmentBookedDate.text =
                        this@EquipmentAdapter.dateFormat.format(equipment.purchaseDate)
                }
                
                // Show the warranty expiration date only if it is available.
                tvItemEquipmentExpireDate.visibility = View.GONE
                // Hidden first because holders are recycled; otherwise a date from an earlier
                // bound item would stay visible.
                equipment.warrantyExpirationDate?.let {
                    tvItemEquipmentExpireDate.visibility = View.VISIBLE
                    // The string resource acts as the format pattern, and the formatted expiry
                    // date fills its placeholder.
                    tvItemEquipmentExpireDate.text = String.format(
                        tvItemEquipmentExpireDate.resources.getString(R.string.label_equipment_guaranteed_until),
                        this@EquipmentAdapter.dateFormat.format(it)
                    )
                }
                
                // Load image.
                ivItemEquipment.loadImageCorner(equipment.image, 10)
                // Add click listener.
                
                ivItemMore.setOnClickListener {
                    // Listeners are set again on every bind, so they capture the current item; a
                    // null callback makes the tap do nothing.
                    equipmentMoreClickListener?.invoke(equipment)
                }
                
                itemView.setOnClickListener {
                    // Send the clicked equipment.
                    equipmentClickListener?.invoke(equipment)
                }
                
                // The ripple background is reapplied on each bind.
                itemView.apply {
                    // Apply a background.
                    applyRippleBackground(R.color.greenish_teal, R.drawable.background_step)
                }
            }
        }
    }
    
    /**
     * The header needs no binding because its text is set when it is created.
     */
    inner class EquipmentHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    
}
