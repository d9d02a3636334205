/*
 * Displays FAQ entries as expandable rows, each showing its question and showing its answer only
 * while the entry's isOpened flag is set. Taps flip that flag on the FAQ object held in the list
 * and ask the adapter to rebind the row, so open state lives in the data and survives view
 * recycling.
 */
package fr.elnobex.beaba.ui.view.profile.faq.adapter

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.data.model.FAQ
import fr.elnobex.beaba.databinding.HolderFaqListItemBinding
import fr.elnobex.beaba.ui.extension.sp

class FAQAdapter(private val recyclerView: RecyclerView, private val faqList: ArrayList<FAQ>) :
        RecyclerView.Adapter<FAQAdapter.FAQViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FAQViewHolder {
        val view: HolderFaqListItemBinding = HolderFaqListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FAQViewHolder(view)
    }

    override fun getItemCount(): Int = faqList.size

    override fun onBindViewHolder(holder: FAQViewHolder, position: Int) {
        holder.bindUi(faqList[position])
    }

    /**
     * Declared inner so its click handlers can call the adapter's notifyItemChanged.
     */
    inner class FAQViewHolder(var binding: HolderFaqListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindUi(faq: FAQ) {
            binding.tvFaqTitle.apply {
                text = faq.question
                setLineHeight(sp(20))
            }
            binding.tvFaqDescription.apply {
                text = faq.answer
                setLineHeight(sp(20))
                // Lets links inside the answer text respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }

            // Both branches set visibility and rotation on every bind, since a recycled holder
            // would otherwise keep another row's state; 45 degrees marks an open row.
            if (faq.isOpened) {
                binding.tvFaqDescription.visibility = View.VISIBLE
                binding.ivOpenClose.rotation = 45f
            } else {
                binding.tvFaqDescription.visibility = View.GONE
                binding.ivOpenClose.rotation = 0f
            }

            binding.tvHolderStepsTypeName.setOnClickListener {
                // Only the model changes here; the rebind triggered next applies the new state
                // through the branch above.
                faq.isOpened = !faq.isOpened
                notifyItemChanged(this.adapterPosition)
            }

            binding.ivOpenClose.setOnClickListener {
                faq.isOpened = !faq.isOpened
                notifyItemChanged(this.adapterPosition)
            }
        }
    }
}
