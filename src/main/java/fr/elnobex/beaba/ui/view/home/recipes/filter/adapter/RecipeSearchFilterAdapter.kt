/*
 * Shows a recipe search filter screen as a RecyclerView with one row per filter kind and turns the
 * user's choices into a map of query values. One map, keyed 1 to 11, holds each filter's state,
 * and the same key serves as the row's view type and as the branch used when binding and when
 * collecting selections. Rows read their state from the map when bound, and changes come back
 * through holder callbacks or the public add, update and clear methods, each of which then redraws
 * every row. When no child is loaded, the child row is left out and later rows shift their view
 * type up by one. Tapping the button row calls getSelectedFilters, which joins the selected ids
 * into semicolon-separated strings and hands the map to onFilterClicked.
 */
package fr.elnobex.beaba.ui.view.home.recipes.filter.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import fr.elnobex.beaba.data.model.AgeRangeType
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.Author
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.DishType
import fr.elnobex.beaba.data.model.FilterIngredient
import fr.elnobex.beaba.data.model.FlavourType
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.model.Season
import fr.elnobex.beaba.databinding.HolderFilterButtonBinding
import fr.elnobex.beaba.databinding.HolderFilterChipGroupBinding
import fr.elnobex.beaba.databinding.HolderFilterChipGroupSingleLineBinding
import fr.elnobex.beaba.databinding.HolderFilterSmartBabycookFalseBinding
import fr.elnobex.beaba.databinding.HolderFilterTextInputBinding
import fr.elnobex.beaba.ui.component.holder.AgeFilterViewHolder
import fr.elnobex.beaba.ui.component.holder.AllergenFilterViewHolder
import fr.elnobex.beaba.ui.component.holder.AuthorFilterViewHolder
import fr.elnobex.beaba.ui.component.holder.ButtonViewHolder
import fr.elnobex.beaba.ui.component.holder.ChildFilterViewHolder
import fr.elnobex.beaba.ui.component.holder.DietFilterViewHolder
import fr.elnobex.beaba.ui.component.holder.FlavourFilterViewHolder
import fr.elnobex.beaba.ui.component.holder.IngredientsFilterViewHolder
import fr.elnobex.beaba.ui.component.holder.SeasonFilterViewHolder
import fr.elnobex.beaba.ui.component.holder.SmartBabycookViewHolder
import fr.elnobex.beaba.ui.component.holder.TypeFilterViewHolder
import fr.elnobex.beaba.ui.extension.getRangeTypeWithAge
import fr.elnobex.beaba.ui.extension.getAgeRangeTypes
import fr.elnobex.beaba.ui.extension.getAuthorTypes
import fr.elnobex.beaba.ui.extension.getDietTypes
import fr.elnobex.beaba.ui.extension.getDishTypes
import fr.elnobex.beaba.ui.extension.getFlavourTypes
import fr.elnobex.beaba.ui.extension.getSeasonTypes

/**
 * The three callbacks are owned by the caller: the two "add" callbacks only signal a tap, and new
 * entries reach this adapter through addIngredient and addAllergy.
 */
class RecipeSearchFilterAdapter(
    private val onFilterAddIngredientClicked: () -> Unit,
    private val onFilterAddAllergyClicked: () -> Unit,
    private val onFilterClicked: (filterTypeMap: Map<String, Any>) -> Unit,
    babyCookSmart: Boolean?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable flag; only a value of true makes the smart Babycook row get bound, and null or
     * false leaves that holder unbound.
     */
    private val babySmart = babyCookSmart

    /**
     * Slot number equals view type. Slots 1 and 9 hold plain lists of picked entries. Slot 8 holds
     * a Boolean that starts false. Slot 11 is read by no branch of getSelectedFilters. The other
     * slots are read everywhere as lists of Pair(option, isSelected). Because mutableMapOf keeps
     * insertion order, iteration always runs from 1 to 11, even after a slot's value is replaced.
     */
    private var filterArrayList: MutableMap<Int, Any?> = mutableMapOf(
        Pair(1, ArrayList<FilterIngredient>()),
        Pair(2, getDishTypes()),
        Pair(3, getFlavourTypes()),
        Pair(4, getSeasonTypes()),
        Pair(5, getAuthorTypes()),
        Pair(6, ArrayList<ChildWithItsAllergy>()),
        Pair(7, getAgeRangeTypes()),
        Pair(8, false),
        Pair(9, ArrayList<Allergy>()),
        Pair(10, getDietTypes()),
        Pair(11, ArrayList<Unit>())
    )

    /**
     * 11 rows, or 10 when the child list in slot 6 is empty.
     */
    override fun getItemCount(): Int {
        return 11 - getOffsetIfNoChild()
    }

    /**
     * Picks a layout and holder from the view type that getItemViewType returns, not from the
     * position. Several types share one layout: 2–6 and 10 use the single-line chip group, and 1
     * and 9 use the text input.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val binding = HolderFilterTextInputBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                IngredientsFilterViewHolder(binding)
            }
            2 -> {
                val binding = HolderFilterChipGroupSingleLineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TypeFilterViewHolder(binding)
            }
            3 -> {
                val binding = HolderFilterChipGroupSingleLineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FlavourFilterViewHolder(binding)
            }
            4 -> {
                val binding = HolderFilterChipGroupSingleLineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SeasonFilterViewHolder(binding)
            }
            5 -> {
                val binding = HolderFilterChipGroupSingleLineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AuthorFilterViewHolder(binding)
            }
            6 -> {
                val binding = HolderFilterChipGroupSingleLineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ChildFilterViewHolder(binding)
            }
            7 -> {
                val binding = HolderFilterChipGroupBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AgeFilterViewHolder(binding)
            }
            8 -> {
                val binding = HolderFilterSmartBabycookFalseBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SmartBabycookViewHolder(binding)
            }
            9 -> {
                val binding = HolderFilterTextInputBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AllergenFilterViewHolder(binding)
            }
            10 -> {
                val binding = HolderFilterChipGroupSingleLineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DietFilterViewHolder(binding)
            }
            11 -> {
                val binding = HolderFilterButtonBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ButtonViewHolder(binding)
            }
            else -> {
                // Only types 1–11 are valid, so any other value stops here.
                throw IllegalStateException("Not a filter")
            }
        }
    }

    /**
     * Dispatches on the holder's view type so that, with the child row hidden, each position still
     * reaches the right slot.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Removing a chip changes the slot's list in place, and notifyDataSetChanged rebinds
            // all rows so the removed ingredient disappears.
            1 -> {
                (holder as IngredientsFilterViewHolder).bindUi(
                    1,
                    filterArrayList[1],
                    onCloseClick = { item ->
                        (filterArrayList[1] as MutableList<FilterIngredient>).remove(item)
                        notifyDataSetChanged()
                    }
                )

                // This only forwards the tap; the list changes when the caller later invokes
                // addIngredient.
                holder.binding.tvAddData.setOnClickListener {
                    onFilterAddIngredientClicked()
                }
            }
            2 -> {
                (holder as TypeFilterViewHolder).bindUi(
                    2,
                    filterArrayList[2],
                )
            }
            3 -> {
                (holder as FlavourFilterViewHolder).bindUi(
                    3,
                    filterArrayList[3],
                )
            }
            4 -> {
                (holder as SeasonFilterViewHolder).bindUi(
                    4,
                    filterArrayList[4],
                )
            }
            5 -> {
                (holder as AuthorFilterViewHolder).bindUi(
                    5,
                    filterArrayList[5],
                )
            }
            6 -> {
                (holder as ChildFilterViewHolder).bindUi(
                    6,
                    filterArrayList[6],
                )
            }
            7 -> {
                (holder as AgeFilterViewHolder).bindUi(
                    7,
                    filterArrayList[7],
                )
            }
            8 -> {
                // When babySmart is null or false, slot 8 keeps its stored value, which starts
                // false, and the holder is not bound.
                if (babySmart == true) {
                    (holder as SmartBabycookViewHolder).bindUI(babySmart) { _, isSmart ->
                        filterArrayList[8] = isSmart
                    }
                }
            }
            // Works like slot 1, with allergies in place of ingredients.
            9 -> {
                (holder as AllergenFilterViewHolder).bindUi(
                    9,
                    filterArrayList[9],
                    onCloseClick = { item ->
                        (filterArrayList[9] as MutableList<Allergy>).remove(item)
                        notifyDataSetChanged()
                    }
                )

                holder.binding.tvAddData.setOnClickListener {
                    onFilterAddAllergyClicked()
                }
            }
            10 -> {
                (holder as DietFilterViewHolder).bindUi(
                    10,
                    filterArrayList[10],
                )
            }
            // Builds the selection map only at tap time, so it reflects the slot state at that
            // moment.
            11 -> {
                (holder as ButtonViewHolder).itemView.setOnClickListener {
                    onFilterClicked(getSelectedFilters())
                }
            }
            else -> {
                throw IllegalStateException("Not a filter")
            }
        }
    }

    /**
     * Builds the query map. Example: ingredients with ids 3 and 8 give "3;8;", and dropLast trims
     * the trailing separator to "3;8". Age ranges, diets and allergens can each come from more
     * than one slot, so they are gathered into maps used as sets and joined after the loop. A key
     * that has no selection is left out entirely, except isSmart, which is always written.
     */
    private fun getSelectedFilters(): MutableMap<String, Any> {

        val rangeTypes = mutableMapOf<Int, Int>()
        val diets = mutableMapOf<Int, Int>()
        val allergenics = mutableMapOf<Int, Int>()

        val bundle = mutableMapOf<String, Any>()
        for (namedList in filterArrayList) {
            when (namedList.key) {
                //Ingredients
                1 -> {
                    var includeIngString = ""
                    for (item in namedList.value as MutableList<FilterIngredient>) {
                        includeIngString += "${item.ingredientId};"
                    }

                    if (includeIngString.isNotEmpty()) {
                        bundle["includeIngs"] = includeIngString.dropLast(1)
                    }
                }
                //Dish Type
                2 -> {
                    var dishString = ""
                    for (item in (namedList.value as MutableList<Pair<DishType, Boolean>>).filter { itPair -> itPair.second }
                        .map { itMap -> itMap.first }) {
                        dishString += "${item.id};"
                    }

                    if (dishString.isNotEmpty()) {
                        bundle["types"] = dishString.dropLast(1)
                    }
                }
                //Type Flavour
                3 -> {
                    val typeList = (namedList.value as MutableList<Pair<FlavourType, Boolean>>)
                        .filter { itPair -> itPair.second }
                        .map { itMap -> itMap.first }

                    // Each selected flavour becomes its own key set to true, not a joined list.
                    for (item in typeList) {
                        bundle[item.key] = true
                    }
                }
                //Season
                4 -> {
                    var seasonString = ""
                    for (item in (namedList.value as MutableList<Pair<Season, Boolean>>).filter { itPair -> itPair.second }
                        .map { itMap -> itMap.first }) {
                        seasonString += "${item.id};"
                    }

                    if (seasonString.isNotEmpty()) {
                        bundle["seasons"] = seasonString.dropLast(1)
                    }
                }
                //Author
                5 -> {
                    val seasonList = (namedList.value as MutableList<Pair<Author, Boolean>>)
                        .filter { itPair -> itPair.second }
                        .map { itMap -> itMap.first }

                    // The "all" author adds nothing, and if several authors are selected, the last
                    // one wins.
                    for (item in seasonList) {
                        if (item.key != "all") bundle["author"] = item.key
                    }
                }
                //Select Child
                6 -> {
                    // Each selected child adds its own age range, diet and allergies to the shared
                    // sets, so its values merge with the explicit age, diet and allergy picks.
                    val typeList = (namedList.value as MutableList<Pair<ChildWithItsAllergy, Boolean>>)
                        .filter { itPair -> itPair.second }
                        .map { itMap -> itMap.first }

                    for (item in typeList) {
                        val rangeTypeWithAge = getRangeTypeWithAge(item.child.dateOfBirth)
                        rangeTypeWithAge?.let {
                            // A null range or "0" adds no age filter for that child.
                            if (rangeTypeWithAge != "0") {
                                rangeTypes[rangeTypeWithAge.toInt()] = rangeTypeWithAge.toInt()
                            }
                        }

                        // Omnivore adds no diet constraint.
                        if (item.child.diet != Diet.Omnivore) {
                            diets[item.child.diet.dietId.id] = item.child.diet.dietId.id
                        }

                        for (allergy in item.allergies) {
                            // Allergy ids must be RemoteID.RealID; any other RemoteID throws a
                            // ClassCastException here.
                            allergenics[(allergy.allergyID as RemoteID.RealID).id] =
                                (allergy.allergyID as RemoteID.RealID).id
                        }

                        // If several children are selected, the last one in list order sets
                        // selectedChildId.
                        bundle["selectedChildId"] = item.child.childID
                    }
                }
                //Age
                7 -> {
                    val seasonList = (namedList.value as MutableList<Pair<AgeRangeType, Boolean>>)
                        .filter { itPair -> itPair.second }
                        .map { itMap -> itMap.first }

                    for (item in seasonList) {
                        rangeTypes[item.id] = item.id
                    }
                }
                //SmartBabyCook
                8 -> {
                    // Always present, so the map carries false when the smart row was never
                    // toggled.
                    bundle["isSmart"] = namedList.value as Boolean
                }
                //AllergyText
                9 -> {
                    for (allergy in (namedList.value as MutableList<Allergy>)) {
                        allergenics[(allergy.allergyID as RemoteID.RealID).id] =
                            (allergy.allergyID as RemoteID.RealID).id
                    }
                }
                //Diet
                10 -> {
                    val seasonList = (namedList.value as MutableList<Pair<Diet, Boolean>>)
                        .filter { itPair -> itPair.second }
                        .map { itMap -> itMap.first }

                    for (item in seasonList) {
                        diets[item.dietId.id] = item.dietId.id
                    }
                }
            }
        }

        // Each pass rewrites the entry with the string built so far, so the final value lists
        // every key in insertion order. For example, keys 2 and 4 give "2;4". An empty set writes
        // no entry. Child ranges come before age-row ranges because slot 6 is processed before
        // slot 7.
        var rangeTypeString = ""
        for (item in rangeTypes) {
            rangeTypeString += "${item.key};"
            if (rangeTypeString.isNotEmpty()) {
                bundle["rangeTypes"] = rangeTypeString.dropLast(1)
            }
        }

        // Same joining as rangeTypes: child diets come first, then diet-row picks, with duplicates
        // removed by the map.
        var dietIdString = ""
        for (item in diets) {
            dietIdString += "${item.key};"
            if (dietIdString.isNotEmpty()) {
                bundle["diets"] = dietIdString.dropLast(1)
            }
        }

        // Same joining: child allergies come first, then allergies added in slot 9.
        var allergyString = ""
        for (item in allergenics) {
            allergyString += "${item.key};"
            if (allergyString.isNotEmpty()) {
                bundle["allergenics"] = allergyString.dropLast(1)
            }
        }
        Log.e("bundle","${Gson().toJson(bundle)}")
        return bundle
    }

    /**
     * Maps position to slot. With no child, positions 0–4 give types 1–5, and position 5 jumps to
     * 7, so type 6 is skipped. The last position, 9, gives 11.
     */
    override fun getItemViewType(position: Int): Int {
        if (getOffsetIfNoChild() == 1 && position + 1 >= 6) return position + 2
        return position + 1
    }

    /**
     * The id follows position, not view type, so with no child the row at position 5 has id 6 but
     * shows slot 7.
     */
    override fun getItemId(position: Int): Long {
        return position + 1L
    }

    /**
     * Replaces the slot with every entry unselected. Going from an empty list to a filled one
     * changes the item count from 10 to 11 and shifts later view types, which is why the whole
     * list is redrawn.
     */
    fun updateChildData(type: Int, childArray: List<ChildWithItsAllergy>) {
        filterArrayList[type] = childArray.map { Pair(it, false) }.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * contains relies on equals, so an allergy already present is not added twice, but the list is
     * still redrawn.
     */
    fun addAllergy(allergy: Allergy) {
        if(!(filterArrayList[9] as MutableList<Allergy>).contains(allergy)){
            (filterArrayList[9] as MutableList<Allergy>).add(allergy)
        }
        notifyDataSetChanged()
    }

    /**
     * Ingredient counterpart of addAllergy, with the same duplicate check.
     */
    fun addIngredient(ingredient: FilterIngredient) {
        if(!(filterArrayList[1] as MutableList<FilterIngredient>).contains(ingredient)){
            (filterArrayList[1] as MutableList<FilterIngredient>).add(ingredient)
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps every option, and the children in slot 6, but marks them all unselected. Ingredient
     * and allergy lists get fresh empty lists. Slot 8 is left unchanged.
     */
    fun clearFilter() {
        filterArrayList[2] = (filterArrayList[2] as MutableList<Pair<DishType, Boolean>>).map { itPair -> Pair(itPair.first,false) }
        filterArrayList[3] = (filterArrayList[3] as MutableList<Pair<FlavourType, Boolean>>).map { itPair -> Pair(itPair.first,false) }
        filterArrayList[4] = (filterArrayList[4] as MutableList<Pair<Season, Boolean>>).map { itPair -> Pair(itPair.first,false) }
        filterArrayList[5] = (filterArrayList[5] as MutableList<Pair<Author, Boolean>>).map { itPair -> Pair(itPair.first,false) }
        filterArrayList[6] = (filterArrayList[6] as MutableList<Pair<ChildWithItsAllergy, Boolean>>).map { itPair -> Pair(itPair.first,false) }
        filterArrayList[7] = (filterArrayList[7] as MutableList<Pair<AgeRangeType, Boolean>>).map { itPair -> Pair(itPair.first,false) }
        filterArrayList[10] = (filterArrayList[10] as MutableList<Pair<Diet, Boolean>>).map { itPair -> Pair(itPair.first,false) }

        filterArrayList[9] = ArrayList<Allergy>()
        filterArrayList[1] = ArrayList<FilterIngredient>()
        notifyDataSetChanged()
    }

    /**
     * Returns 1 when slot 6 is empty and 0 otherwise. getItemCount and getItemViewType both read
     * it, so the row count and the type shift always agree.
     */
    private fun getOffsetIfNoChild(): Int {
        return if ((filterArrayList[6] as MutableList<Pair<ChildWithItsAllergy,Boolean>>).size == 0) 1 else 0
    }

}
