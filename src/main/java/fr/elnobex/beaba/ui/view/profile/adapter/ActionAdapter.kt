/*
 * Shows one row per ProfileActionItem constant, in declaration order, so the adapter holds no list
 * of its own and a position indexes straight into values(). Each bound row gets a ripple
 * background, an icon, a name and an optional description. A click reports the bound item back
 * through the constructor lambda.
 */
package fr.elnobex.beaba.ui.view.profile.adapter

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.HolderProfileActionBinding
import fr.elnobex.beaba.ui.extension.getCompatColor

class ActionAdapter(
    private val onProfileActionClick: (ProfileActionItem) -> Unit
) : RecyclerView.Adapter<ActionAdapter.ActionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder =
        ActionViewHolder(
            HolderProfileActionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    inner class ActionViewHolder(var binding: HolderProfileActionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @Suppress("DEPRECATION")
        fun bindUi(profileActionItem: ProfileActionItem) {
            itemView.apply {

                // The ripple has no content layer, only a rectangular mask, so the row shows teal
                // only while touched.
                val color = getCompatColor(R.color.greenish_teal)
                val rippleColorStateList = ColorStateList.valueOf(color)
                val mask = ShapeDrawable(RectShape())
                background = RippleDrawable(rippleColorStateList, null, mask)
            }

            binding.apply {

                // Setup icon
                profileActionChoiceIconImageView.setImageResource(profileActionItem.iconResource)

                // Setup name
                profileActionChoiceNameTextView.setText(profileActionItem.nameResource)

                // Setup description
                profileActionChoiceDescriptionTextView.apply {
                    // Zero means no description: an item with descriptionResource 0 gets null text
                    // and GONE, so the row shrinks to icon and name.
                    text = if (profileActionItem.descriptionResource != 0) {
                        context.getString(profileActionItem.descriptionResource)
                    } else {
                        null
                    }
                    visibility =
                        if (profileActionItem.descriptionResource != 0) View.VISIBLE else View.GONE
                }
            }

            // Listeners
            itemView.setOnClickListener {
                onProfileActionClick.invoke(profileActionItem)
            }
        }
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bindUi(ProfileActionItem.values()[position])
    }

    /**
     * Matches the enum size, so every position passed to onBindViewHolder is a valid index into
     * values().
     */
    override fun getItemCount(): Int =
        ProfileActionItem.values().size
}
