/*
 * Shows a fixed list of allergies as plain text rows and reports a tapped allergy to the caller.
 * Rows reuse the platform's simple_list_item_1 layout, which is styled once when each holder is
 * created. Binding then fills in the text and sets a click listener that passes the row's Allergy
 * to onAllergyClick.
 */
package fr.elnobex.beaba.ui.view.home.recipes.filter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont
import java.util.Locale

class AllergenicsSearchFilterAdapter(
    private val allergenics: List<Allergy>,
    private val onAllergyClick: (Allergy) -> Unit
) : RecyclerView.Adapter<AllergenicsSearchFilterAdapter.AllergyViewHolder>() {

    override fun getItemCount(): Int {
        return allergenics.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllergyViewHolder {
        return AllergyViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: AllergyViewHolder, position: Int) {
        val currentAllergy = allergenics[position]
        with(holder) {
            this.itemView.findViewById<TextView>(android.R.id.text1).apply {
                // Upper-cases only the first character, using the default locale, and keeps the
                // rest as is, so "peanuts" shows as "Peanuts"; the title needs at least one
                // character for substring(0, 1).
                text = currentAllergy.localizedTitle.localizedValue.substring(0, 1)
                    .uppercase(Locale.getDefault()) + currentAllergy.localizedTitle.localizedValue.substring(
                    1
                )
                // Set again on every bind so that a recycled row reports the allergy it now shows,
                // not the one it showed earlier.
                setOnClickListener {
                    currentAllergy.apply {
                        onAllergyClick.invoke(this)
                    }
                }
            }
        }
    }

    class AllergyViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        companion object {
            fun create(parent: ViewGroup): AllergyViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                view.findViewById<TextView>(android.R.id.text1).apply {
                    this.typeface = this.getCompatFont(R.font.omnes_medium)
                    setTextColor(this.getCompatColor(R.color.dark))
                    textSize = 17F
                }
                return AllergyViewHolder(view)
            }
        }
    }


}
