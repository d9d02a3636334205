/*
 * Builds Material Chip views inside ChipGroups, either from plain strings or from typed filter
 * models, and turns autocomplete picks into removable chips. Each builder styles the chips in code
 * and wires checked, click and close callbacks. generateNewFilterChipsFromList writes each toggle
 * back into the caller's mutable list of pairs, so that list is state shared with the caller.
 * createChipifyAutoComplete links an AutoCompleteTextView to a ChipGroup: a picked row that passes
 * the predicate becomes a chip appended to the group, and the scroll parent is moved to show it.
 */
package fr.elnobex.beaba.ui.extension

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.AgeRangeType
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.Author
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.DishType
import fr.elnobex.beaba.data.model.FilterIngredient
import fr.elnobex.beaba.data.model.FlavourType
import fr.elnobex.beaba.data.model.LocalizedValue
import fr.elnobex.beaba.data.model.Season

/**
 * Replaces the group's content with one non-checkable chip per string, with a close icon
 * configured but hidden; callbacks are attached only when given.
 */
fun ChipGroup.generateAllChipsFromList(data: List<String>, chipSrc: Int? = null,
                                       onChipCheckedChange: ((Chip, Boolean) -> Unit)? = null,
                                       onClick: ((View) -> Unit)? = null,
                                       onCloseClick: ((View) -> Unit)? = null) {

    // Clearing first means repeated calls replace the chips rather than append to them.
    this.removeAllViews()

    data.forEach {
        Chip(context).apply {
            text = it
            isCheckable = false
            setTextAppearance(R.style.AppTheme_FilterTextAppearance)

            isCheckedIconVisible = false
            isCloseIconVisible = false
            rippleColor = ColorStateList.valueOf(getCompatColor(R.color.teal_four))
            chipStrokeWidth = context.dpF(0)
            chipEndPadding = context.dpF(10)
            closeIconStartPadding = context.dpF(0)
            chipStartPadding = context.dpF(10)
            chipMinHeight = context.dpF(36)
            closeIcon = context.getCompatDrawable(R.drawable.ic_cross_small)
            chipIconTint = ColorStateList.valueOf(getCompatColor(R.color.colorPrimary))
            closeIconTint = ColorStateList.valueOf(getCompatColor(R.color.colorPrimary))
            closeIconSize = context.dpF(24)
            // This runs before isChecked is assigned, so the background follows the chip's state
            // at creation.
            setChipBackgroundColorResource(if (isChecked) R.color.pale_aqua else R.color.white_four)
            setChipStrokeColorResource(android.R.color.transparent)

            // Set before the listener is attached, so this assignment never reaches
            // onChipCheckedChange.
            isChecked = false
            setOnCheckedChangeListener { _, isChecked ->
                setChipBackgroundColorResource(if (isChecked) R.color.pale_aqua else R.color.white_four)
                onChipCheckedChange?.invoke(this, isChecked)
            }
            onClick?.let { setOnClickListener(it) }
            onCloseClick?.let { setOnCloseIconClickListener(it) }
            addView(this)
        }
    }
}

/**
 * The type code picks the model class: 2 DishType, 3 FlavourType, 4 Season, 5 Author, 6
 * ChildWithItsAllergy, 7 AgeRangeType, 10 Diet; any other code throws. The casts are unchecked, so
 * a list of the wrong element type only fails at the label lookup below, with a
 * ClassCastException.
 */
fun ChipGroup.generateNewFilterChipsFromList(type: Int,
                                             chipSrc: Int? = null,
                                             data: Any?) {

    // Reset on each call so that single selection from an earlier type 5 or 6 build does not carry
    // over to multi-select types.
    isSingleSelection = false
    val newList: MutableList<out Pair<Any, Boolean>> = when (type) {
        2 -> data as MutableList<Pair<DishType, Boolean>>
        3 -> data as MutableList<Pair<FlavourType, Boolean>>
        4 -> data as MutableList<Pair<Season, Boolean>>
        5 -> {
            isSingleSelection = true
            data as MutableList<Pair<Author, Boolean>>
        }
        6 -> {
            isSingleSelection = true
            data as MutableList<Pair<ChildWithItsAllergy, Boolean>>
        }
        7 -> data as MutableList<Pair<AgeRangeType, Boolean>>
        10 -> data as MutableList<Pair<Diet, Boolean>>
        else -> throw IllegalStateException("")
    }

    this.removeAllViews()

    // Iterates by index so each chip's listener can replace its own slot i in the shared list.
    for (i in newList.indices) {
        // Keeps the listener from writing back while the initial state is applied
        var isSettingValue = false
        val (name, isChecked) = newList[i]

        val value = when (type) {
            2 -> resources.getString((name as DishType).stringRes)
            3 -> resources.getString((name as FlavourType).stringRes)
            4 -> resources.getString((name as Season).stringRes)
            5 -> resources.getString((name as Author).stringRes)
            // Children are labelled by their stored name, while the other types resolve a string
            // resource.
            6 -> (name as ChildWithItsAllergy).child.name
            7 -> resources.getString((name as AgeRangeType).stringRes)
            // A Diet whose title is not a ResLocalizedValue fails this cast.
            10 -> ((name as Diet).title as LocalizedValue.ResLocalizedValue).localizedValue(context)
            else -> ""
        }

        Chip(context).apply {
            text = value
            isCheckable = true
            setTextAppearance(R.style.AppTheme_FilterTextAppearance)

            isCheckedIconVisible = false
            rippleColor = ColorStateList.valueOf(getCompatColor(R.color.colorPrimary))
            chipStrokeWidth = context.dpF(1)
            iconStartPadding = context.dpF(15)
            iconEndPadding = context.dpF(15)
            chipMinHeight = context.dpF(36)
            // On a user toggle, the listener restyles the chip and replaces pair i with the same
            // model and the new flag. For example, checking chip 0 of type 4 with [(s0, false),
            // (s1, true)] turns the list into [(s0, true), (s1, true)].
            setOnCheckedChangeListener { _, isChecked ->
                if (!isSettingValue) {
                    setChipBackgroundColorResource(if (isChecked) R.color.pale_aqua else R.color.white_four)
                    chipStrokeColor = ColorStateList.valueOf(getCompatColor(
                            if (isChecked) android.R.color.transparent else R.color.white_five))

                    when (type) {
                        2 -> (newList as MutableList<Pair<DishType, Boolean>>)[i] = name as DishType to isChecked
                        3 -> (newList as MutableList<Pair<FlavourType, Boolean>>)[i] = name as FlavourType to isChecked
                        4 -> (newList as MutableList<Pair<Season, Boolean>>)[i] = name as Season to isChecked
                        5 -> (newList as MutableList<Pair<Author, Boolean>>)[i] = name as Author to isChecked
                        6 -> (newList as MutableList<Pair<ChildWithItsAllergy, Boolean>>)[i] = name as ChildWithItsAllergy to isChecked
                        7 -> (newList as MutableList<Pair<AgeRangeType, Boolean>>)[i] = name as AgeRangeType to isChecked
                        10 -> (newList as MutableList<Pair<Diet, Boolean>>)[i] = name as Diet to isChecked
                        else -> throw IllegalStateException("")
                    }
                }
            }
            // While the flag is raised, the listener skips everything, so the colours below must
            // be applied by hand to match the restored state.
            isSettingValue = true
            this.isChecked = isChecked
            // Checked chips get pale_aqua with no stroke, and unchecked ones get white_four with a
            // white_five stroke, the same rule the listener uses.
            setChipBackgroundColorResource(if (this.isChecked) R.color.pale_aqua else R.color.white_four)
            chipStrokeColor = ColorStateList.valueOf(getCompatColor(
                    if (this.isChecked) android.R.color.transparent else R.color.white_five))
            isSettingValue = false

            // The chip is added only after its state is set, so the group sees it already checked
            // or unchecked.
            addView(this)
        }
    }
}


/**
 * Appends chips without clearing the group: type 9 shows an Allergy title, type 1 a
 * FilterIngredient name, and any other code throws. A null list adds nothing.
 */
fun ChipGroup.generateFilterGroupChipsFromList(type: Int,
                                               chipSrc: Int? = null,
                                               arrayList: List<Any>?,
                                               onCloseClick: ((Any) -> Unit)? = null) {

    isSingleSelection = true

    arrayList?.forEach { t ->
        val value = when (type) {
            9 -> (t as Allergy).localizedTitle.localizedValue
            1 -> (t as FilterIngredient).name
            else -> throw IllegalStateException("")
        }

        Chip(context).apply {
            text = value
            isCheckable = true
            setTextAppearance(R.style.AppTheme_FilterTextAppearance)
            isCheckedIconVisible = false
            rippleColor = ColorStateList.valueOf(getCompatColor(R.color.colorPrimary))
            chipStrokeWidth = context.dpF(1)
            iconStartPadding = context.dpF(15)
            iconEndPadding = context.dpF(15)
            chipMinHeight = context.dpF(36)
            // Every chip here starts checked, and its pale_aqua look is fixed because no
            // checked-change listener restyles it.
            isChecked = true
            isCloseIconVisible = true
            setOnCheckedChangeListener(null)
            setChipBackgroundColorResource(R.color.pale_aqua)
            setChipStrokeColorResource(android.R.color.transparent)
            // Without a callback the close icon is shown but does nothing.
            if (onCloseClick != null) {
                // The labelled receiver is the ChipGroup, since inside apply `this` is the chip.
                // The chip is removed first, then the original model item is passed on.
                this.setOnCloseIconClickListener { _ ->
                    this@generateFilterGroupChipsFromList.removeView(this)
                    onCloseClick.invoke(t)
                }
            }
            addView(this)
        }
    }
}

/**
 * Like generateAllChipsFromList, but the chips are checkable with a stroke. isCreateRecipe
 * switches to the light_blue_grey/white palette and the recipe-creation text appearance.
 */
fun ChipGroup.generateFilterChipsFromList(chipSrc: Int? = null,
                                          data: List<String>, onChipCheckedChange: ((Chip, Boolean) -> Unit)? = null,
                                          onClick: ((View) -> Unit)? = null,
                                          onCloseClick: ((View) -> Unit)? = null,
                                          isCreateRecipe: Boolean) {
    this.removeAllViews()

    data.forEach {
        Chip(context).apply {
            text = it
            isCheckable = true
            setTextAppearance(if (isCreateRecipe) R.style.AppTheme_RecipeCreateFilterTextAppearance
            else R.style.AppTheme_FilterTextAppearance)
            isCheckedIconVisible = false
            rippleColor = ColorStateList.valueOf(getCompatColor(R.color.colorPrimary))
            chipStrokeWidth = context.dpF(1)
            iconStartPadding = context.dpF(15)
            iconEndPadding = context.dpF(15)
            chipMinHeight = context.dpF(36)
            if (isCreateRecipe) {
                setChipBackgroundColorResource(if (isChecked) R.color.light_blue_grey else R.color.white)
            } else {
                setChipBackgroundColorResource(if (isChecked) R.color.pale_aqua else R.color.white_four)
            }
            // The stroke is hidden when checked and white_five otherwise, in both palettes.
            setChipStrokeColorResource(if (isChecked) android.R.color.transparent else R.color.white_five)

            // Assigned before the listener exists, so the initial state never triggers
            // onChipCheckedChange.
            isChecked = false
            // The listener repeats the palette choice above on each toggle, then forwards the chip
            // and its new state.
            setOnCheckedChangeListener { _, isChecked ->
                if (isCreateRecipe) {
                    setChipBackgroundColorResource(if (isChecked) R.color.light_blue_grey else R.color.white)
                } else {
                    setChipBackgroundColorResource(if (isChecked) R.color.pale_aqua else R.color.white_four)
                }
                setChipStrokeColorResource(if (isChecked) android.R.color.transparent else R.color.white_five)
                onChipCheckedChange?.invoke(this, isChecked)
            }
            onClick?.let { setOnClickListener(it) }
            onCloseClick?.let { setOnCloseIconClickListener(it) }

            addView(this)
        }
    }
}


/**
 * Shows data as suggestions and turns each accepted pick into a closable chip in chipGroup.
 * onCloseIconClick receives the chip's label and the clicked view.
 */
fun AppCompatAutoCompleteTextView.createChipifyAutoComplete(data: List<String>,
                                                            chipGroup: ChipGroup,
                                                            predicate: (String) -> Boolean,
                                                            onCloseIconClick: (String, View) -> Unit) {

    this.setDropDownBackgroundDrawable(null)

    // Each suggestion row is inflated from holder_filter_autocomplete_search and given a
    // white_five background.
    setAdapter(object : ArrayAdapter<String>(context, R.layout.holder_filter_autocomplete_search, data) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            view.setBackgroundColor(view.context.getCompatColor(R.color.white_five))
            return view
        }
    })

    // The clicked row view is cast to AppCompatTextView, so the row layout's root must be that
    // type.
    setOnItemClickListener { _, view, _, _ ->
        val value = (view as AppCompatTextView).text.toString()
        // The predicate alone decides whether the pick becomes a chip; a rejected pick only clears
        // the input.
        if (predicate(value)) {
            val chip = Chip(context)
            // The chip takes its look from a ChipDrawable built from the row rather than from the
            // Chip setters used elsewhere.
            val drawable = view.createChipDrawable()
            chip.setChipDrawable(drawable)
            // The callback runs before the chip is removed from the group.
            chip.setOnCloseIconClickListener {
                onCloseIconClick(value, it)
                chipGroup.removeView(chip)
            }
            val parent = chipGroup.parent
            chipGroup.addView(chip)
            // When the group sits in a horizontal scroller, the scroller moves to the end so the
            // newly appended chip is visible.
            if (parent is HorizontalScrollView) {
                parent.smoothScrollToEnd()
            }
        }
        // The input is cleared after every pick, whether or not a chip was added.
        setText(null)
    }
}

/**
 * Builds a non-checkable chip drawable from the chip_filter XML, labelled with the row's text and
 * showing a close icon. Bounds come from the intrinsic size measured once the text is set, so the
 * width fits the label.
 */
private fun AppCompatTextView.createChipDrawable(): ChipDrawable {
    val drawable = ChipDrawable.createFromResource(context, R.xml.chip_filter)
    drawable.setTextAppearanceResource(R.style.AppTheme_FilterSearchTextAppearance)
    drawable.text = text.toString()
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    drawable.setCloseIconResource(R.drawable.ic_cross_green)
    drawable.isCheckable = false
    drawable.isCloseIconVisible = true
    drawable.chipStrokeWidth = 0f
    drawable.chipBackgroundColor = ColorStateList.valueOf(context.getCompatColor(R.color.cloudy_blue_two))
    return drawable
}
