/*
 * Drives the home screen list: each HomeType entry in homeList becomes one of four row kinds,
 * chosen by its numeric type. The kinds are a news slider, a product-or-menu prompt card, an
 * add-child card, and a sub-list row that hosts a nested RecyclerView of nutrition, recipe or menu
 * items. The constructor callbacks are the only channel back to the caller, and nested adapters
 * are wired to forward into them. homeList is shared, mutable state: the remove methods and the
 * card buttons delete from it and then notify the adapter, which shifts the positions of all later
 * rows. applyFont styles the description text of the prompt cards.
 */
package fr.elnobex.beaba.ui.view.home.today.adapter

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.dummy_model.HomeType
import fr.elnobex.beaba.data.model.HomeMenu
import fr.elnobex.beaba.data.model.HomeNews
import fr.elnobex.beaba.data.model.HomeNutrition
import fr.elnobex.beaba.data.model.HomeRecipe
import fr.elnobex.beaba.data.model.MealType
import fr.elnobex.beaba.data.model.Nutrition
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.databinding.HomeAddChildItemBinding
import fr.elnobex.beaba.databinding.HomeAddProductItemBinding
import fr.elnobex.beaba.databinding.HomeNewsSliderItemBinding
import fr.elnobex.beaba.databinding.HomeSubListItemBinding
import fr.elnobex.beaba.ui.component.custom.CustomSnapHelper
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.getCompatSize
import fr.elnobex.beaba.ui.extension.getCompatTypefaceSpan
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.openBrowser

/**
 * Every callback is optional, and a null callback makes the matching tap do nothing. homeList is
 * mutated in place by this adapter, so the caller's list changes too.
 */
class HomeAdapter(
    private val homeList: ArrayList<HomeType>,
    private val onRecipeClicked: ((Recipe, View, Int?) -> Unit)? = null,
    private val onRecipeFavoriteClicked: ((Recipe, Int) -> Unit)? = null,
    private val modifierButtonListener: ((Int, MealType) -> Unit)? = null,
    private val productOrMenuClickListener: ((isProduct: Boolean) -> Unit)? = null,
    private val productLaterClicked: (() -> Unit)? = null,
    private val adapterPositionListener: ((Int, Int) -> Unit)? = null,
    private val addChildListener: (() -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 104: news slider, 105: add product, 106: add child, 107: add menu, 100: sub list
    override fun getItemViewType(position: Int) =
        when (homeList[position].type) {
            // Only types 104 to 107 keep their own view type. Everything else, including 101, 102
            // and 103, becomes 100, so those rows share HomeViewHolder, and its bindView reads the
            // entry's type again to pick the content.
            104 -> 104
            105 -> 105
            106 -> 106
            107 -> 107
            else -> 100
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            104 -> HomeSliderViewHolder(
                HomeNewsSliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            // The product card (105) and the menu card (107) share one layout.
            // HomeAddProductViewHolder.bindView switches on the raw type to fill it differently.
            107, 105 -> {
                HomeAddProductViewHolder(HomeAddProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            106 -> {
                HomeChildViewHolder(HomeAddChildItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> HomeViewHolder(
                HomeSubListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

    override fun getItemCount() = homeList.size

    /**
     * Dispatch is by holder class rather than view type. The add-child card needs no data, and the
     * product card needs only the type code.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HomeViewHolder -> holder.bindView(homeList[position])
            is HomeAddProductViewHolder -> holder.bindView(homeList[position].type)
            is HomeChildViewHolder -> holder.bindView()
            is HomeSliderViewHolder -> holder.bindView(homeList[position])
        }
    }

    /**
     * Reaches into the nested recipe list of outer row mainAdapterPosition and updates the item at
     * subAdapterPosition. This only happens when that outer row is currently laid out as a recipe
     * row (type 103); otherwise the view holder lookup returns nothing and the call has no effect.
     */
    fun refreshItem(
        mainAdapterPosition: Int, subAdapterPosition: Int,
        recyclerView: RecyclerView, favorite: Boolean?, score: Int?
    ) {
        val vh = recyclerView.findViewHolderForAdapterPosition(mainAdapterPosition)
        // 103: recipes list
        if (vh is HomeViewHolder && homeList[mainAdapterPosition].type == 103) {
            (vh.binding.rvHomeSubListItem.adapter as HomeRecipeListAdapter).notifyData(
                subAdapterPosition, favorite, score
            )
        }
    }

    /**
     * The scan does not stop early, so index ends at the last type-106 entry and only that one
     * entry is removed. If none is found, nothing changes and no notification is sent.
     */
    fun removeAddChildItem() {
        var index = -1
        homeList.forEachIndexed { idx, item ->
            if (item.type == 106) {
                index = idx
            }
        }
        if (index != -1) {
            homeList.removeAt(index)
            notifyDataSetChanged()
        }
    }

    /**
     * Same scan as removeAddChildItem, applied to the type-105 product card.
     */
    fun removeAddProductItem() {
        var index = -1
        homeList.forEachIndexed { idx, item ->
            if (item.type == 105) {
                index = idx
            }
        }
        if (index != -1) {
            homeList.removeAt(index)
            notifyDataSetChanged()
        }
    }

    inner class HomeViewHolder(val binding: HomeSubListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holders are recycled between rows, so the title and "show all" label are hidden first,
         * and each case turns on only what it needs. A type-102 row therefore keeps both labels
         * hidden.
         */
        fun bindView(homeType: HomeType) {
            with(binding) {
                // Gives the "show all" label a white background that ripples in the teal colour
                // when tapped; the mask is null, so the ripple is not clipped.
                tvShowAll.background = RippleDrawable(
                    ColorStateList.valueOf(root.context.getCompatColor(R.color.greenish_teal)),
                    ShapeDrawable().apply {
                        paint.color = Color.WHITE
                    },
                    null
                )
                tvName.visibility = View.GONE
                tvShowAll.visibility = View.GONE
                when (homeType.type) {
                    // nutrition advices
                    101 -> {
                        with(homeType.data as HomeNutrition) {
                            tvName.visibility = View.VISIBLE
                            // The "show all" text is filled in, but the label stays hidden in this
                            // case.
                            tvShowAll.visibility = View.GONE
                            tvName.text = root.context.getString(R.string.home_label_nutrition_title)
                            tvShowAll.text =
                                root.context.getString(R.string.home_label_show_all)
                            with(rvHomeSubListItem) {
                                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                // A fresh adapter is built on every bind. Tapping a nutrition card
                                // opens its url in the browser.
                                adapter = HomeNutritionListAdapter({ nutrition: Nutrition ->
                                    openBrowser(nutrition.url)
                                    }, advices as ArrayList<Nutrition>)
                                // Decorations survive recycling, so adding one on every bind would
                                // stack the spacing. The count check keeps it to a single
                                // decoration.
                                if (itemDecorationCount == 0) {
                                    addItemDecoration(HomeNutritionItemDecoration())
                                }
                                // A new snap helper is attached on each bind. Clearing the list's
                                // fling listener, which the previous bind's helper left behind,
                                // comes first, because an androidx SnapHelper refuses to attach to
                                // a RecyclerView that already has one.
                                CustomSnapHelper().apply {
                                    onFlingListener = null
                                    attachToRecyclerView(this@with)
                                }
                            }
                        }
                    }
                    // recipes
                    103 -> {
                        with(homeType.data as HomeRecipe) {
                            tvName.visibility = View.VISIBLE
                            tvShowAll.visibility = View.GONE
                            tvName.text = label
                            tvShowAll.text = root.context.getString(R.string.home_label_show_all)
                            with(rvHomeSubListItem) {
                                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                // When recipes is null, this bind sets no adapter on the nested
                                // list.
                                recipes?.let { recipeList ->
                                    adapter = HomeRecipeListAdapter(
                                        onRecipeClicked = { recipe, view, index ->
                                            this@HomeAdapter.onRecipeClicked?.invoke(recipe, view, index)
                                        },
                                        onRecipeFavoriteClicked = { recipe, index ->
                                            this@HomeAdapter.onRecipeFavoriteClicked?.invoke(recipe, index)
                                        },
                                        adapterPositionListener = { _, position ->
                                            this@HomeAdapter.adapterPositionListener?.invoke(this@HomeViewHolder.adapterPosition, position)
                                        },
                                        recipeItems = recipeList as ArrayList<Recipe>,
                                        childId = childId
                                    )
                                }
                                if (itemDecorationCount == 0) {
                                    addItemDecoration(HomeRecipeItemDecoration())
                                }
                                CustomSnapHelper().apply {
                                    onFlingListener = null
                                    attachToRecyclerView(this@with)
                                }
                            }
                        }
                    }
                    // menus
                    102 -> {
                        with(homeType.data as HomeMenu) {
                            rvHomeSubListItem.apply {
                                // Menus are laid out vertically and get no snap helper, unlike the
                                // two horizontal carousels above.
                                layoutManager = LinearLayoutManager(context)
                                adapter = HomeMenuAdapter(
                                    homeMenu = this@with,
                                    modifierButtonListener = { childId, mealType ->
                                        this@HomeAdapter.modifierButtonListener?.invoke(childId, mealType)
                                    },
                                    itemListener = { recipe, view, index ->
                                        this@HomeAdapter.onRecipeClicked?.invoke(recipe, view, index)
                                    })
                                if (itemDecorationCount == 0) {
                                    addItemDecoration(HomeMenuItemDecoration())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    inner class HomeSliderViewHolder(val binding: HomeNewsSliderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(homeType: HomeType) {
            with(binding) {
                // Binds the pager to its tab indicator so the tabs follow the pages. pageMargin
                // puts a 16 dp gap between adjacent news pages.
                with(vpHomeNewsSliderItem) {
                    adapter = HomeSliderAdapter(
                        context = context,
                        newsList = (homeType.data as List<HomeNews>)
                    )
                    tlHomeNewsSliderItem.setupWithViewPager(this)
                    pageMargin = dp(16)
                }
            }
        }
    }

    inner class HomeAddProductViewHolder(val binding: HomeAddProductItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The product card shows the "later" link and hides the close button. The menu card does
         * the reverse, using INVISIBLE so the link still takes up its space.
         */
        fun bindView(type: Int) {
            with(binding) {
                when (type) {
                    // add product
                    105 -> {
                        tvHomeAddProductTitle.text = root.context.getString(R.string.home_label_have_beaba_product)
                        tvHomeAddProductTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            root.context.getCompatDrawable(R.drawable.ic_illustration), null, null)
                        tvHomeAddProductDescription.applyFont(root.context.getString(R.string.home_label_register_product),
                            root.context.getString(R.string.home_label_three_year_warranty))
                        mbHomeSaveProduct.text = root.context.getString(R.string.home_label_save_product)
                        ibHomeAddProductClose.visibility = View.GONE
                        tvHomeAddProductLater.visibility = View.VISIBLE
                        mbHomeSaveProduct.setOnClickListener {
                            productOrMenuClickListener?.invoke(true)
                        }
                    }
                    // add menu
                    107 -> {
                        tvHomeAddProductTitle.text = root.context.getString(R.string.home_label_add_menu_title)
                        tvHomeAddProductTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            root.context.getCompatDrawable(R.drawable.ic_illustration_menu), null, null)
                        tvHomeAddProductDescription.applyFont(root.context.getString(R.string.home_label_add_menu_description), null)
                        mbHomeSaveProduct.text = root.context.getString(R.string.home_label_add_menu_create)
                        ibHomeAddProductClose.visibility = View.VISIBLE
                        tvHomeAddProductLater.visibility = View.INVISIBLE
                        mbHomeSaveProduct.setOnClickListener {
                            productOrMenuClickListener?.invoke(false)
                        }
                    }
                }
                // The close icon is wrapped in a teal ripple, and the oval mask is sized to the
                // mask's own intrinsic bounds.
                ibHomeAddProductClose.background = RippleDrawable(
                    ColorStateList.valueOf(ibHomeAddProductClose.getCompatColor(R.color.greenish_teal)),
                    root.context.getCompatDrawable(R.drawable.ic_cross_grey),
                    ShapeDrawable(OvalShape()).apply {
                        bounds = Rect(0, 0, intrinsicWidth, intrinsicHeight)
                    })
                // Closing only removes the card from the local list; no callback tells the caller.
                // The NO_POSITION guard skips taps that arrive while the row is already being
                // removed or rebound.
                ibHomeAddProductClose.setOnClickListener {
                    val position = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    homeList.removeAt(position)
                    notifyItemRemoved(position)
                }
                // The caller is told first, then the card is deleted from homeList and its removal
                // is animated.
                tvHomeAddProductLater.setOnClickListener {
                    productLaterClicked?.invoke()
                    homeList.removeAt(adapterPosition)
                    notifyItemRemoved(adapterPosition)
                }
            }
        }
    }

    inner class HomeChildViewHolder(val binding: HomeAddChildItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The add-child card only forwards the tap. Removing it afterwards is left to the caller
         * through removeAddChildItem.
         */
        fun bindView() {
            with(binding) {
                mbAddChild.setOnClickListener {
                    addChildListener?.invoke()
                }
            }
        }
    }
}

/**
 * Styles the whole text with the regular font, the medium size and the dark blue-grey colour, and
 * switches the first occurrence of boldPart to the semi-bold font. For example, with "abc warranty
 * def" and boldPart "warranty", indexOf gives 4, so the semi-bold span covers 4 to 12.
 */
internal fun TextView.applyFont(textToSet: String, boldPart: String?) {
    val builder = SpannableStringBuilder(textToSet)

    with(
        builder,
    ) {

        setSpan(context.getCompatTypefaceSpan(R.font.omnes_regular), 0, textToSet.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // The found index becomes the receiver, so this inside the block is the index, while
        // setSpan still resolves to the builder. A null or missing boldPart yields -1, and then
        // only the regular styling is applied.
        with(boldPart?.let { textToSet.indexOf(it) } ?: -1) {
            if (this >= 0) {
                boldPart?.let {
                    setSpan(context.getCompatTypefaceSpan(R.font.omnes_semi_bold), this, it.length + this, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
        }
        setSpan(AbsoluteSizeSpan(context.getCompatSize(R.dimen.font_medium)), 0, textToSet.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // The flags only matter if text is later inserted at a span edge. The builder is assigned
        // to the view once, right after these spans are set.
        setSpan(ForegroundColorSpan(context.getCompatColor(R.color.dark_blue_grey)), 0, textToSet.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }
    text = builder
}
