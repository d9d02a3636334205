/*
 * Displays a list of locales in a RecyclerView, marks the currently selected one with a tick icon
 * and reports taps on other entries to an OnLanguageListener. The owner sets beabaLocale and
 * languageList, and each assignment to languageList triggers a full rebind in which every row
 * compares itself against beabaLocale.
 */
package fr.elnobex.beaba.ui.view.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.BeabaLocale
import fr.elnobex.beaba.databinding.HolderLanguageListItemBinding

class LanguageListAdapter(private val listener: OnLanguageListener) :
    RecyclerView.Adapter<LanguageListAdapter.BeabaLocaleViewHolder>() {

    /**
     * Selected entry, where null means no row shows the tick; changing it alone does not refresh
     * the rows, so set it before languageList.
     */
    var beabaLocale: BeabaLocale? = null

    var languageList: List<BeabaLocale> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class BeabaLocaleViewHolder(val binding: HolderLanguageListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindUi(locale: BeabaLocale) {
            binding.apply {

                root.setOnClickListener {
                    // Tapping the row that is already selected does nothing; the comparison uses
                    // equals on BeabaLocale.
                    if (beabaLocale != locale)
                        listener.onLanguageSelected(it, locale)
                }

                tvLanguageName.text = locale.name

                // Only the end slot gets a drawable, and 0 clears it, which also removes a tick a
                // recycled holder may still carry from an earlier row.
                val (start, top, end, bottom) = intArrayOf(
                    0, 0, if (beabaLocale == locale) R.drawable.ic_tick else 0, 0
                )
                tvLanguageName.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeabaLocaleViewHolder {
        return BeabaLocaleViewHolder(
            HolderLanguageListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return languageList.size
    }

    override fun onBindViewHolder(holder: BeabaLocaleViewHolder, position: Int) {
        languageList.let { list ->
            holder.bindUi(list[position])
        }
    }


    interface OnLanguageListener {
        fun onLanguageSelected(view: View, locale: BeabaLocale)
    }
}
