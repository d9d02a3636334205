/*
 * Lists every diet in Diet.values as a card showing an icon, a title and a description, and
 * forwards taps to the supplied callback along with the tapped view. Each row's background is
 * built in code as a rounded white fill with a ripple confined to the same rounded shape.
 */
package fr.elnobex.beaba.ui.view.profile.onboarding.adapter

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.LocalizedValue
import fr.elnobex.beaba.databinding.HolderDietBinding
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.getCompatColor

class DietAdapter(
    private val onDietClickListener: (Diet, View) -> Unit
) : RecyclerView.Adapter<DietAdapter.DietViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DietViewHolder {
        val binding = HolderDietBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )

        return DietViewHolder(binding)
    }

    /**
     * Rows map one-to-one to Diet.values, and binding indexes it directly by position.
     */
    override fun getItemCount() = Diet.values.size

    override fun onBindViewHolder(holder: DietViewHolder, position: Int) {
        holder.bindUi(Diet.values[position])
    }

    inner class DietViewHolder(var binding: HolderDietBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindUi(diet: Diet) {
            // Inside this block, background, setOnClickListener, getCompatColor and dpF all act on
            // itemView.
            with(itemView) {

                binding.dietIconImageView.setImageResource(diet.thumbnailImage.resValue)
                // Throws ClassCastException unless the title and description are resource-backed
                // LocalizedValue instances.
                binding.dietNameTextView.text =
                    (diet.title as LocalizedValue.ResLocalizedValue).localizedValue(itemView.context)
                binding.dietDescriptionTextView.text =
                    (diet.description as LocalizedValue.ResLocalizedValue).localizedValue(itemView.context)

                // The arguments are the ripple colour, the visible content and a mask; the second
                // shape acts as the mask so the ripple stays within the rounded corners.
                background = RippleDrawable(
                    ColorStateList.valueOf(getCompatColor(R.color.twilight)),
                    ShapeDrawable(
                        RoundRectShape(
                            floatArrayOf(
                                dpF(10), dpF(10), dpF(10), dpF(10),
                                dpF(10), dpF(10), dpF(10), dpF(10)
                            ),
                            null, null
                        )
                    ).apply {
                        // 0xFFFFFF carries zero alpha, so the following line sets alpha to 0xFF to
                        // make the fill opaque white.
                        paint.color = 0xFFFFFF
                        paint.alpha = 0xFF
                        paint.style = Paint.Style.FILL_AND_STROKE
                    },
                    ShapeDrawable(
                        RoundRectShape(
                            floatArrayOf(
                                dpF(10), dpF(10), dpF(10), dpF(10),
                                dpF(10), dpF(10), dpF(10), dpF(10)
                            ),
                            null, null
                        )
                    )
                )
                // Passes the row view along with the diet so the callback can use the tapped view.
                setOnClickListener { onDietClickListener(diet, it) }
            }
        }
    }
}
