/*
 * Binds recipe reviews to rows that show the author name with a locale-ordered date, the comment,
 * a circular avatar and a popup menu. The adapter keeps its own list, which callers can replace,
 * prepend to or extend. The date format is set in onCreateViewHolder and read in bindUi, so
 * binding relies on a holder having been created first.
 */
package fr.elnobex.beaba.ui.view.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.RippleDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RecipeReview
import fr.elnobex.beaba.databinding.HolderRecipeCommentListItemBinding
import fr.elnobex.beaba.ui.extension.applyFontToItems
import fr.elnobex.beaba.ui.extension.findDatePatternType
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.loadImageCircular

import java.text.SimpleDateFormat
import java.util.Locale

class RecipeCommentsAdapter(
    reviews: List<RecipeReview>,
    private val listener: ((recipeReview: RecipeReview) -> Unit)? = null
) : RecyclerView.Adapter<RecipeCommentsAdapter.RecipeCommentViewHolder>() {

    /**
     * The constructor list is copied, so later adds leave the caller's list alone; a list assigned
     * later is used as is, and every row is redrawn.
     */
    var reviewsList: ArrayList<RecipeReview> = ArrayList(reviews)
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private lateinit var format: SimpleDateFormat

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeCommentViewHolder {
        initDateFormat(parent.context)
        val binder = HolderRecipeCommentListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return RecipeCommentViewHolder(binder)
    }

    /**
     * Orders day, month and year like the device's short date pattern: a type of 1 puts the month
     * first, 2 puts the year first, and any other value puts the day first. The month is always an
     * abbreviated name.
     */
    private fun initDateFormat(context: Context) {
        format = when ((android.text.format.DateFormat.getDateFormat(context) as SimpleDateFormat).toLocalizedPattern().findDatePatternType()) {
            1 -> SimpleDateFormat("MMM dd yyyy", Locale.getDefault())
            2 -> SimpleDateFormat("yyyy MMM dd", Locale.getDefault())
            else -> SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        }
    }

    override fun getItemCount() = reviewsList.size

    override fun onBindViewHolder(holder: RecipeCommentViewHolder, position: Int) {
        holder.bindUi(reviewsList[position])
    }

    /**
     * Animates the insert at the top, then posts a full refresh to the calling thread's looper so
     * the rows below rebind on a later pass.
     */
    fun appendReview(recipeReview: RecipeReview) {
        reviewsList.add(0, recipeReview)
        notifyItemInserted(0)

        Handler().post { notifyDataSetChanged() }
    }

    /**
     * Appends at the end and redraws every row instead of notifying only the inserted range.
     */
    fun appendData(list: List<RecipeReview>) {
        reviewsList.addAll(list)

        notifyDataSetChanged()
    }

    inner class RecipeCommentViewHolder(
        private val binding: HolderRecipeCommentListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindUi(recipeReview: RecipeReview) = with(binding) {
            // creationDate must match the pattern, with a 'T' between date and time and a numeric
            // zone offset. The bullet is part of the date string, so the name span ends before it.
            tvHolderCommentUserNameDate.applyCommentFont(
                recipeReview.username,
                " • " + SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault()
                ).parse(recipeReview.creationDate)?.let { format.format(it) }
            )
            tvHolderCommentDescription.text = "%s".format(recipeReview.comment)
            ivHolderCommentUserImage.loadImageCircular(recipeReview.avatar)
            ivMoreButton.background = RippleDrawable(
                ColorStateList.valueOf(ivMoreButton.getCompatColor(R.color.greenish_teal)),
                null,
                null
            )
            ivMoreButton.setOnClickListener {
                // Menu fonts fall back to the default typeface and to black if the view's context
                // is null.
                PopupMenu(ivMoreButton.context, ivMoreButton, Gravity.END).apply {
                    inflate(R.menu.menu_comment)
                    menu.applyFontToItems(
                        ivMoreButton.context?.getCompatFont(R.font.omnes_medium) ?: Typeface.DEFAULT,
                        ivMoreButton.context?.getCompatColor(R.color.dark) ?: Color.BLACK
                    )
                    // The item id isn't checked, so every entry fires the same callback with this
                    // row's review; returning true marks the click handled.
                    setOnMenuItemClickListener {
                        listener?.invoke(recipeReview)
                        true
                    }
                }.show()
            }
        }
    }
}
