/*
 * Builds a six-row filter list: a text header followed by a horizontally scrolling chip row for
 * each of dish type, flavour type and season. Checked state lives in filterList, keyed by row view
 * type, each value a list of (value, checked) pairs in the order of the model's values list.
 * Binding rebuilds the chips from these lists, and a chip tap writes back into the list and calls
 * the matching callback given through Builder. Dish and flavour rows keep one checked chip,
 * seasons allow several. The set* methods replace lists from outside without notifying, so they
 * show at the next bind.
 */
package fr.elnobex.beaba.ui.view.creation.adapter

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.DishType
import fr.elnobex.beaba.data.model.FlavourType
import fr.elnobex.beaba.data.model.Season
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont

/**
 * Only created through Builder, which supplies one callback per filter kind; each is called with
 * the value and its new checked state after a user tap.
 */
class RecipeFilterAdapter private constructor(
    private val onMealTypeChecked: (DishType, Boolean) -> Unit,
    private val onFlavourTypeChecked: (FlavourType, Boolean) -> Unit,
    private val onSeasonChecked: (Season, Boolean) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every dish type starts unchecked; the same list object is also the initial ROW_DISH_TYPE
     * entry of filterList.
     */
    private val dishTypes: MutableList<Pair<DishType, Boolean>> =
        DishType.values.map { it to false }.toMutableList()

    private val flavourTypes: MutableList<Pair<FlavourType, Boolean>> =
        FlavourType.values.map { it to false }.toMutableList()

    private val seasons = Season.values.map { it to false }.toMutableList()

    /**
     * Maps a row view type to its (value, checked) list; the values are typed Any, so readers cast
     * back to the pair list type. Its three entries fix the number of rows.
     */
    var filterList: MutableMap<Int, Any> = mutableMapOf(
        ROW_DISH_TYPE to dishTypes,
        ROW_FLAVOUR_TYPE to flavourTypes,
        ROW_SEASON to seasons
    )

    /**
     * One header plus one chip row per filter: 3 entries give 6 items.
     */
    override fun getItemCount(): Int {
        return filterList.size * 2
    }

    /**
     * Positions are laid out in fixed pairs: 0, 2 and 4 are headers, 1 is dish types, 3 flavour
     * types and 5 seasons. Any other odd position throws, so adding a filter needs new cases here
     * and in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position % 2 == 0) {
            true -> HEADER
            false -> when (position) {
                1 -> ROW_DISH_TYPE
                3 -> ROW_FLAVOUR_TYPE
                5 -> ROW_SEASON
                else -> throw IllegalArgumentException("Invalid position $position")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> {
                // Header text is 16 sp in the dark colour; the string is chosen at bind time from
                // the position.
                val itemView = TextView(parent.context).apply {
                    setTextColor(getCompatColor(R.color.dark))
                    typeface = getCompatFont(R.font.omnes_medium)
                    textSize = 16F
                }
                HeaderViewHolder(itemView)
            }
            else -> {
                // Row views are a scroll view holding a single ChipGroup at child index 0, which
                // onBindViewHolder relies on. Padding is 16dp at the sides and 24dp above and
                // below, and clipToPadding is off so chips scroll through the side padding.
                val itemView = HorizontalScrollView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    isHorizontalScrollBarEnabled = false
                    clipToPadding = false
                    setPadding(
                        dp(16),
                        dp(24),
                        dp(16),
                        dp(24)
                    )

                    addView(ChipGroup(context).apply {
                        layoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        setChipSpacing(dp(10))
                        // Starts as multi-select; dish and flavour rows switch it to single
                        // selection when bound, season rows leave it as is.
                        isSingleSelection = false
                    })
                }

                RowViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            HEADER -> {
                (holder.itemView as TextView).setText(
                    when (position / 2) {
                        0 -> R.string.filter_label_filter_dish_type
                        1 -> R.string.filter_label_filter_flavour
                        2 -> R.string.filter_label_filter_season
                        else -> throw IllegalArgumentException("Invalid position $position")
                    }
                )
            }
            ROW_DISH_TYPE -> {
                (holder.itemView as HorizontalScrollView).getChildAt(0)
                    .let { it as ChipGroup }.apply {
                    isSingleSelection = true
                    // Chips are rebuilt on every bind, so old chips and their listeners are
                    // dropped and the stored list is the only source of state.
                    removeAllViews()
                    // The list read here is captured by every chip listener below; if setDishTypes
                    // later swaps the map entry, taps on these chips update the old list until the
                    // row is bound again.
                    val dishTypesList = filterList[ROW_DISH_TYPE]
                            as MutableList<Pair<DishType, Boolean>>
                    dishTypesList
                        .forEachIndexed { index, mealTypeMutablePair ->
                            val chip = Chip(context)
                            val type = mealTypeMutablePair.first
                            // Suppresses the listener while the initial state is applied
                            var mute = false

                            chip.apply {
                                val chipDrawable = ChipDrawable.createFromResource(
                                    context,
                                    R.xml.chip_filter
                                )
                                chipDrawable.chipBackgroundColor = ColorStateList.valueOf(Color.WHITE)
                                setChipDrawable(chipDrawable)
                                setText(type.stringRes)
                            }

                            chip.let {
                                // On a real tap, every chip in the group is first reset to
                                // unchecked, white and grey, and then the tapped chip gets the new
                                // state back. The stored pair at this chip's index and the chip's
                                // colours follow that state: teal background and primary text when
                                // checked, white and grey when not. The callback then receives the
                                // chip's final checked state.
                                it.setOnCheckedChangeListener { _, checked ->
                                    if (!mute) {
                                        forEach { child ->
                                            with((child as Chip)) {
                                                isChecked = false
                                                setChipBackgroundColorResource(android.R.color.white)
                                                setTextColor(getCompatColor(R.color.cool_grey))
                                            }
                                        }

                                        it.isChecked = checked

                                        // Only this chip's pair is written here; the pairs of the
                                        // chips that were just cleared keep their stored values in
                                        // this listener call.
                                        dishTypesList[index] = type to checked
                                        it.setChipBackgroundColorResource(
                                            (if (it.isChecked) {
                                                R.color.greenish_teal_20
                                            } else {
                                                android.R.color.white
                                            })
                                        )
                                        it.setTextColor(
                                            if (it.isChecked) {
                                                it.getCompatColor(R.color.colorPrimary)
                                            } else {
                                                it.getCompatColor(R.color.cool_grey)
                                            }
                                        )
                                        onMealTypeChecked(type, it.isChecked)
                                    }
                                }
                                // With mute set, assigning the stored state below neither rewrites
                                // the list nor calls onMealTypeChecked.
                                mute = true
                                it.isChecked = mealTypeMutablePair.second
                                // The colours are set by hand here, so a bound chip matches the
                                // colours a tap would give it.
                                it.setChipBackgroundColorResource(
                                    if (mealTypeMutablePair.second) {
                                        R.color.greenish_teal_20
                                    } else {
                                        android.R.color.white
                                    }
                                )
                                it.setTextColor(
                                    if (mealTypeMutablePair.second) {
                                        it.getCompatColor(R.color.colorPrimary)
                                    } else {
                                        it.getCompatColor(R.color.cool_grey)
                                    }
                                )
                                mute = false
                            }

                            // Chips are added in list order, so chip order matches
                            // DishType.values.
                            addView(chip)
                        }
                }
            }
            // Mirrors the dish type row for flavour types: single selection, a reset of every chip
            // on each tap, a write into the captured list and a call to onFlavourTypeChecked.
            ROW_FLAVOUR_TYPE -> {
                (holder.itemView as HorizontalScrollView).getChildAt(0)
                    .let { it as ChipGroup }.apply {
                        isSingleSelection = true
                        removeAllViews()
                        val flavourTypesList = filterList[ROW_FLAVOUR_TYPE]
                                as MutableList<Pair<FlavourType, Boolean>>
                        flavourTypesList
                            .forEachIndexed { index, flavourTypeMutablePair ->
                                val chip = Chip(context)
                                val type = flavourTypeMutablePair.first
                                var mute = false

                                chip.apply {
                                    val chipDrawable = ChipDrawable.createFromResource(
                                        context,
                                        R.xml.chip_filter
                                    )
                                    chipDrawable.chipBackgroundColor =
                                        ColorStateList.valueOf(Color.WHITE)
                                    setChipDrawable(chipDrawable)
                                    setText(type.stringRes)
                                }

                                chip.let {
                                    it.setOnCheckedChangeListener { _, checked ->
                                        if (!mute) {
                                            forEach { child ->
                                                with((child as Chip)) {
                                                    isChecked = false
                                                    setChipBackgroundColorResource(android.R.color.white)
                                                    setTextColor(getCompatColor(R.color.cool_grey))
                                                }
                                            }

                                            it.isChecked = checked

                                            flavourTypesList[index] = type to checked
                                            it.setChipBackgroundColorResource(
                                                (if (it.isChecked) {
                                                    R.color.greenish_teal_20
                                                } else {
                                                    android.R.color.white
                                                })
                                            )
                                            it.setTextColor(
                                                if (it.isChecked) {
                                                    it.getCompatColor(R.color.colorPrimary)
                                                } else {
                                                    it.getCompatColor(R.color.cool_grey)
                                                }
                                            )
                                            onFlavourTypeChecked(type, it.isChecked)
                                        }
                                    }
                                    mute = true
                                    it.isChecked = flavourTypeMutablePair.second
                                    it.setChipBackgroundColorResource(
                                        if (flavourTypeMutablePair.second) {
                                            R.color.greenish_teal_20
                                        } else {
                                            android.R.color.white
                                        }
                                    )
                                    it.setTextColor(
                                        if (flavourTypeMutablePair.second) {
                                            it.getCompatColor(R.color.colorPrimary)
                                        } else {
                                            it.getCompatColor(R.color.cool_grey)
                                        }
                                    )
                                    mute = false
                                }

                                addView(chip)
                            }
                    }
            }
            // The season row lets several chips be checked at once: a tap only changes its own
            // chip and its own pair, with no reset of the others.
            ROW_SEASON -> {
                (holder.itemView as HorizontalScrollView).getChildAt(0)
                    .let { it as ChipGroup }.apply {
                    removeAllViews()
                    val seasonList = filterList[ROW_SEASON] as MutableList<Pair<Season, Boolean>>
                    seasonList
                        .forEachIndexed { index, seasonMutablePair ->
                            val chip = Chip(context)
                            val season = seasonMutablePair.first
                            var mute = false

                            chip.apply {
                                val chipDrawable = ChipDrawable.createFromResource(
                                    context,
                                    R.xml.chip_filter
                                )
                                chipDrawable.chipBackgroundColor = ColorStateList.valueOf(Color.WHITE)
                                setChipDrawable(chipDrawable)
                                setText(season.stringRes)
                            }

                            chip.let {
                                it.setOnCheckedChangeListener { _, checked ->
                                    if (!mute) {
                                        // The listener writes into the list captured at bind time,
                                        // as in the other rows.
                                        seasonList[index] = season to checked
                                        it.setChipBackgroundColorResource(
                                            if (checked) {
                                                R.color.greenish_teal_20
                                            } else {
                                                android.R.color.white
                                            }
                                        )
                                        it.setTextColor(
                                            if (checked) {
                                                it.getCompatColor(R.color.colorPrimary)
                                            } else {
                                                it.getCompatColor(R.color.cool_grey)
                                            }
                                        )
                                        // Called once per tapped season with that chip's new
                                        // state; there is no single call carrying the whole
                                        // selection.
                                        onSeasonChecked(season, checked)
                                    }
                                }
                                mute = true
                                it.isChecked = seasonMutablePair.second
                                it.setChipBackgroundColorResource(
                                    if (it.isChecked) {
                                        R.color.greenish_teal_20
                                    } else {
                                        android.R.color.white
                                    }
                                )
                                it.setTextColor(
                                    if (it.isChecked) {
                                        it.getCompatColor(R.color.colorPrimary)
                                    } else {
                                        it.getCompatColor(R.color.cool_grey)
                                    }
                                )
                                mute = false
                            }

                            addView(chip)
                        }
                }
            }
            else -> throw IllegalArgumentException("Invalid position $position")
        }
    }

    /**
     * A null argument leaves the row unchanged. Otherwise a new list is stored in which only the
     * matching entry is checked: passing the second dish type gives false, true, false, ... The
     * row shows this only after it is bound again.
     */
    fun setDishTypes(dishType: DishType?) {
        dishType?.let {
            val dishTypes =
                filterList[ROW_DISH_TYPE] as MutableList<Pair<DishType, Boolean>>
            filterList[ROW_DISH_TYPE] = dishTypes.map {
                if (it.first == dishType) {
                    it.first to true
                } else {
                    it.first to false
                }
            }.toMutableList()
        }
    }

    /**
     * Works like setDishTypes for the flavour row: null keeps the current state, otherwise exactly
     * the matching flavour is checked in a new list.
     */
    fun setIsSalted(flavourType: FlavourType?) {
        flavourType?.let {
            val flavourTypes =
                filterList[ROW_FLAVOUR_TYPE] as MutableList<Pair<FlavourType, Boolean>>
            filterList[ROW_FLAVOUR_TYPE] = flavourTypes.map {
                if (it.first == flavourType) {
                    it.first to true
                } else {
                    it.first to false
                }
            }.toMutableList()
        }
    }

    /**
     * Replaces the season list so that each season in the given set is checked and every other one
     * is unchecked; an empty set clears all seasons. As with the other setters, nothing is redrawn
     * until the row is bound again.
     */
    fun setSeasons(seasons: Set<Season>) {
        filterList[ROW_SEASON] =
            (filterList[ROW_SEASON] as MutableList<Pair<Season, Boolean>>)
                .map { season ->
                    if (seasons.contains(season.first)) {
                        season.first to true
                    } else {
                        season.first to false
                    }
                }.toMutableList()
    }

    inner class HeaderViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView)

    inner class RowViewHolder(itemView: HorizontalScrollView) : RecyclerView.ViewHolder(itemView)

    /**
     * Collects the three callbacks before construction; they are lateinit, so build() throws
     * UninitializedPropertyAccessException unless all three add methods were called first.
     */
    class Builder {
        private lateinit var onDishTypeChecked: (DishType, Boolean) -> Unit
        private lateinit var onFlavourTypeChecked: (FlavourType, Boolean) -> Unit
        private lateinit var onSeasonChecked: (Season, Boolean) -> Unit

        fun addOnDishTypeChecked(onMealTypeChecked: (DishType, Boolean) -> Unit): Builder {
            this.onDishTypeChecked = onMealTypeChecked
            return this
        }

        fun addOnFlavourTypeChecked(onFlavourTypeChecked: (FlavourType, Boolean) -> Unit): Builder {
            this.onFlavourTypeChecked = onFlavourTypeChecked
            return this
        }

        fun addOnSeasonChecked(onSeasonChecked: (Season, Boolean) -> Unit): Builder {
            this.onSeasonChecked = onSeasonChecked
            return this
        }

        fun build(): RecipeFilterAdapter =
            RecipeFilterAdapter(onDishTypeChecked, onFlavourTypeChecked, onSeasonChecked)
    }

    /**
     * Draws a thin divider above each header and adds spacing around headers; chip rows get no
     * extra offset.
     */
    class RecipeFilterDecoration : RecyclerView.ItemDecoration() {
        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            alpha = 132
            color = Color.parseColor("#e9e9e9")
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        /**
         * count is childCount minus 2 and the do-while visits child indexes 0 through count, so
         * every attached child but the last is checked. With 6 children, indexes 0 to 4 are
         * visited; with fewer than 2 nothing is drawn.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val count = parent.childCount - 2
            var index = 0
            if (count >= 0) {
                do {
                    parent.getChildAt(index).let {
                        val childPosition = parent.getChildViewHolder(it).itemViewType
                        // The stored value is the view type, so only header children get a line.
                        if (childPosition == HEADER) {
                            linePaint.strokeWidth = it.dpF(1)
                            // The line runs from 16dp to the right edge of the list, 16dp above
                            // the header's top, which falls inside the 16dp top offset that
                            // getItemOffsets gives headers.
                            c.drawLine(
                                it.dpF(16),
                                it.y - it.dp(16),
                                parent.width.toFloat(),
                                it.y - it.dp(
                                    16
                                ),
                                linePaint
                            )
                        }
                    }
                } while (index++ != count)
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            parent.getChildViewHolder(view).let {
                when (it.itemViewType) {
                    HEADER -> {
                        // Headers get 16dp left and top, 12dp right and no bottom offset.
                        outRect.set(it.itemView.dp(16), it.itemView.dp(16), it.itemView.dp(12), 0)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    companion object {
        /**
         * View type values: HEADER must differ from the three row types, which are also the keys
         * of filterList.
         */
        private const val HEADER = 1

        private const val ROW_DISH_TYPE = 2
        private const val ROW_FLAVOUR_TYPE = 3
        private const val ROW_SEASON = 4

        private const val FILTER_COUNT = 3
    }
}
