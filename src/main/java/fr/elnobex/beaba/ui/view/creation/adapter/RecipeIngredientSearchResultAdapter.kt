/*
 * Shows paged ingredient results as single-line text rows, with the text built from the item's
 * IngredientType, and sends every row tap to onIngredientClick. SearchDecoration reads the
 * adapter's current list through two private helpers to open gaps and draw section titles. When
 * AlreadyUsed items exist, one title sits between the first and second rows. Another sits below
 * the row whose position equals the number of AlreadyUsed items. DiffUtil compares whole items by
 * equality.
 */
package fr.elnobex.beaba.ui.view.creation.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.IngredientType.AlreadyUsed
import fr.elnobex.beaba.data.model.IngredientType.ContentInBasket
import fr.elnobex.beaba.data.model.IngredientType.ElementOfSearch
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.spF
import java.util.Locale
import kotlin.math.roundToInt

class RecipeIngredientSearchResultAdapter(
    private val onIngredientClick: (ingredient: OnBoardingIngredient) -> Unit
) : PagedListAdapter<OnBoardingIngredient, RecyclerView.ViewHolder>(Companion) {

    // default value is 0
    private fun getHeaderSearchElementPosition(): Int {
        // Counts AlreadyUsed items in the current list: 3 such items give 3, so the row at adapter
        // position 3 gets the gap for the all-ingredients header.
        return currentList?.filter { it.type == AlreadyUsed }
            .orEmpty()
            .count()
    }

    private fun getContainsAlreadyUsedIngredient(): Boolean {
        val alreadyUsedIngredientList = currentList?.filter { it.type == AlreadyUsed }
        // True when the list holds at least one AlreadyUsed item; with no list set the comparison
        // also gives true, since null differs from true.
        return alreadyUsedIngredientList?.isEmpty() != true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return IngredientViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item must be loaded at bind time; the non-null assertion throws otherwise.
        val ingredient = getItem(position)!!
        when (ingredient.type) {
            ContentInBasket -> {
                holder.itemView.findViewById<TextView>(android.R.id.text1).apply {
                    setText(R.string.embedded_data_content_in_basket)
                    setOnClickListener { onIngredientClick(ingredient) }
                }
            }
            AlreadyUsed -> {
                holder.itemView.findViewById<TextView>(android.R.id.text1).apply {
                    // Shows quantity and unit with no space between, then a tab, then the name
                    // with its first letter uppercased in the default locale: 200, "g" and
                    // "carrot" give "200g \t Carrot".
                    text = "${ingredient.quantity}${ingredient.unitLabel} \t ${ingredient.name.substring(0, 1)
                        .uppercase(Locale.getDefault()) + ingredient.name.substring(1)}"
                    setOnClickListener { onIngredientClick(ingredient) }
                }
            }
            ElementOfSearch -> {
                holder.itemView.findViewById<TextView>(android.R.id.text1).apply {
                    // Only the first character is uppercased and the rest is kept, so "pOIS"
                    // becomes "POIS".
                    text = ingredient.name.substring(0, 1)
                        .uppercase(Locale.getDefault()) + ingredient.name.substring(1)
                    setOnClickListener { onIngredientClick(ingredient) }
                }
            }
            else -> {}
        }
    }

    class SearchDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = context.dpF(1)
            color = Color.parseColor("#e9e9e9")
            alpha = 204
        }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            color = Color.parseColor("#95a0a9")
            typeface = context.getCompatFont(R.font.omnes_medium)
            textSize = context.spF(14)
            textAlign = Paint.Align.LEFT
        }

        /**
         * Child index and adapter position are compared so the titles are drawn only while
         * children line up with positions, which holds when the first row on screen is position 0.
         * The first title is drawn 16dp above the second row, in the gap that getItemOffsets adds
         * below row 0. The second is drawn with its baseline 16dp plus one text height below the
         * bottom of the row at position indexToMove.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = parent.adapter as RecipeIngredientSearchResultAdapter
            val indexToMove = adapter.getHeaderSearchElementPosition()
            val containsAlreadyUsedIngredient = adapter.getContainsAlreadyUsedIngredient()
            val basicMargin = 16

            val alreadyUsedHeaderView = parent.getChildAt(1)
            if (containsAlreadyUsedIngredient && parent.getChildLayoutPosition(alreadyUsedHeaderView) == 1) {
                val headerText = alreadyUsedHeaderView.context.getString(R.string.header_already_used_ingredient)
                c.drawText(headerText, alreadyUsedHeaderView.dpF(basicMargin), alreadyUsedHeaderView.y - alreadyUsedHeaderView.dpF(basicMargin), textPaint)
            }

            val headerView = parent.getChildAt(indexToMove)
            if (parent.getChildAdapterPosition(headerView) == indexToMove) {
                val headerText = headerView.context.getString(R.string.header_all_ingredients)
                c.drawText(headerText, headerView.dpF(basicMargin), headerView.y + headerView.height + headerView.dpF(basicMargin) + textPaint.textSize, textPaint)
            }
        }

        @Suppress("MagicNumber")
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val adapter = parent.adapter as RecipeIngredientSearchResultAdapter
            val indexToMove = adapter.getHeaderSearchElementPosition()
            val containsAlreadyUsedIngredient = adapter.getContainsAlreadyUsedIngredient()
            val basicMargin = 32

            // The extra bottom space is 32dp plus the text height, rounded to whole pixels,
            // leaving room for a title line.
            if (parent.getChildAdapterPosition(view) == indexToMove) {
                outRect.set(outRect.left, outRect.top, outRect.right, (outRect.bottom + view.dp(basicMargin) + textPaint.textSize).roundToInt())
            }
            // With AlreadyUsed items present, row 0 gets the same gap. If the AlreadyUsed count is
            // 0, the check above also matches row 0, and the two gaps add up.
            if (containsAlreadyUsedIngredient && parent.getChildAdapterPosition(view) == 0) {
                outRect.set(outRect.left, outRect.top, outRect.right, (outRect.bottom + view.dp(basicMargin) + textPaint.textSize).roundToInt())
            }
        }
    }

    class IngredientViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        companion object {
            fun create(parent: ViewGroup): IngredientViewHolder {
                // simple_list_item_1 has a TextView as its root with id text1, so the same view is
                // both the item view and the text view found in onBindViewHolder.
                return LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                    .apply {
                        findViewById<TextView>(android.R.id.text1)
                            .apply {
                                typeface = getCompatFont(R.font.omnes_medium)
                                setTextColor(getCompatColor(R.color.dark))
                                textSize = 17f
                            }
                    }
                    .let { IngredientViewHolder(it) }
            }
        }
    }

    /**
     * The companion serves as the DiffUtil callback; both checks use equals, so an item whose
     * fields change is treated as removed and inserted rather than updated in place.
     */
    companion object : DiffUtil.ItemCallback<OnBoardingIngredient>() {
        override fun areItemsTheSame(
            oldItem: OnBoardingIngredient,
            newItem: OnBoardingIngredient
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: OnBoardingIngredient,
            newItem: OnBoardingIngredient
        ): Boolean {
            return oldItem == newItem
        }
    }
}
