/*
 * Shows one recipe, loaded by the recipe_id extra, and lets the user tune child, portion weight,
 * portion count and texture. Each change feeds back into callRecipeAPI, and handleRecipeData
 * redraws the screen. Favorite and "Beaba et moi" toggles update local state first and then call
 * the API. The result returned to the caller reports whether anything changed. For smart recipes,
 * a bottom sheet finds Babycook devices: DNS-SD browsing yields service names, NsdManager resolves
 * them to an address, and observeBabycookEvent drives the handshake from the view model's event
 * codes, ending in sendRecipe and SmartBabycookStepActivity.
 */
package fr.elnobex.beaba.ui.view.recipe.detail

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.github.druk.dnssd.BrowseListener
import com.github.druk.dnssd.DNSSDException
import com.github.druk.dnssd.DNSSDService
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar

import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.exception.ApiException
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.Babycook
import fr.elnobex.beaba.data.model.BabycookCode
import fr.elnobex.beaba.data.model.Child
import fr.elnobex.beaba.data.model.Ingredient
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.model.RecipeReview
import fr.elnobex.beaba.data.model.RecipeStep
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.model.Texture
import androidx.core.view.isVisible
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.ShoppingListViewModel
import fr.elnobex.beaba.data.viewmodel.SmartBabycookViewModel
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.ActivityRecipeDetailBinding
import fr.elnobex.beaba.databinding.HolderBottomSheetBabycookBinding
import fr.elnobex.beaba.databinding.HolderBottomSheetBabycookSelectorBinding
import fr.elnobex.beaba.ui.component.module.dialog.InfoDialogFragment
import fr.elnobex.beaba.ui.extension.setEnterAndExitTransitionAnimationDuration
import fr.elnobex.beaba.ui.extension.childFormattedAge
import fr.elnobex.beaba.ui.extension.isUsingImperialSystem
import fr.elnobex.beaba.ui.extension.roundHalf
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.extension.showLoginNeededPopup
import fr.elnobex.beaba.ui.extension.createDialog
import fr.elnobex.beaba.ui.extension.createDialogPositiveNegative
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.makeToast
import fr.elnobex.beaba.ui.extension.loadRecipeImage
import fr.elnobex.beaba.ui.extension.performClickIfClickable
import fr.elnobex.beaba.ui.extension.applyCountRipple
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.dividerDecoration
import fr.elnobex.beaba.ui.extension.setupBeabaTheme
import fr.elnobex.beaba.ui.extension.childSpinner
import fr.elnobex.beaba.ui.extension.portionSpinner
import fr.elnobex.beaba.ui.extension.portionList
import fr.elnobex.beaba.ui.extension.portionCountList
import fr.elnobex.beaba.ui.extension.extractShoppingList
import fr.elnobex.beaba.ui.extension.error
import fr.elnobex.beaba.ui.view.BeabaActivity
import fr.elnobex.beaba.ui.view.adapter.RecipeCommentsAdapter
import fr.elnobex.beaba.ui.view.comment.CommentsFragment
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity
import fr.elnobex.beaba.ui.view.recipe.detail.adapter.BabycookAdapter
import fr.elnobex.beaba.ui.view.recipe.detail.adapter.IngredientAdapter
import fr.elnobex.beaba.ui.view.recipe.detail.adapter.InstructionAdapter
import fr.elnobex.beaba.ui.view.recipe.detail.adapter.InstructionDecoration
import fr.elnobex.beaba.ui.view.recipe.detail.babycook.SmartBabycookStepActivity
import fr.elnobex.beaba.ui.view.stepbystep.offline.StepByStepActivity

import java.net.HttpURLConnection
import java.util.Locale

/**
 * Extra keys and result codes. The activity itself reads the same values as literals, for example
 * "recipe_view_type" and result code 101.
 */
const val KEY_MY_RECIPE = "MY_RECIPE"
const val KEY_ADD_RECIPE = "ADD_RECIPE"
const val RECIPE_REQUEST_CODE = 100
const val RECIPE_RESULT_CODE = 101
const val COMMENT_RESULT_CODE = 1003
const val KEY_RECIPE = "RECIPE"
const val KEY_RECIPE_VIEW_TYPE = "recipe_view_type"

class RecipeDetailActivity : BeabaActivity(), LifecycleObserver, View.OnClickListener {

    /**
     * Taken from the Beaba application object rather than a ViewModelProvider, so its socket,
     * device list and event stream outlive this activity.
     */
    lateinit var smartBabycookViewModel: SmartBabycookViewModel

    /**
     * Each view model is created on first use through ViewModelFactory and scoped to this
     * activity.
     */
    private val childViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(this)
        ).get(ChildViewModel::class.java)
    }

    internal val recipeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(this)
        ).get(RecipeViewModel::class.java)
    }

    private val shoppingViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(this)
        ).get(ShoppingListViewModel::class.java)
    }

    private val menuViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(this)
        ).get(MenuViewModel::class.java)
    }

    internal val userViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(this)
        ).get(UserViewModel::class.java)
    }

    /**
     * bindingHolder is only assigned when the Babycook bottom sheet is built. The handler classes
     * and observeBabycookEvent read it, so they must run after that sheet exists, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityRecipeDetailBinding
    internal lateinit var bindingHolder: HolderBottomSheetBabycookSelectorBinding

    /**
     * recipeID falls back to 0 without the extra. A null childID means "no specific child", and it
     * is sent as such to the recipe, shopping list and Babycook calls.
     */
    var recipeID = 0
    var childID: Int? = null
    var ageInMonth: Int = 0
    /**
     * True while the app bar is fully collapsed; onCreateOptionsMenu reads it to choose icons and
     * which actions to show.
     */
    private var isCollapsed = false

    private var instructionAdapter: InstructionAdapter? = null
    var reviewsAdapter: RecipeCommentsAdapter? = null

    /**
     * isDataUpdated decides whether onBackPressed sets a result. isRecipeUpdated is passed back in
     * that result and is set by portion or texture edits and by a returning edit screen.
     */
    private var isDataUpdated = false
    private var isRecipeUpdated = false
    private var isGuestSession = false
    /**
     * Overwritten from the intent extras in initUi and from the loaded recipe in setRecipeData.
     */
    private var isFavorite: Boolean = true
    private var isBeabaetMoi: Boolean = false
    private var isSmart = false
    private var favoriteScore = 0
    /**
     * -1 until a recipe arrives. The edit action sends updatingPendingModerationRecipe as true
     * only when this is 2.
     */
    private var recipeStatus = -1

    /**
     * -1 marks "not chosen yet". handleRecipeData only fills these from the recipe while they are
     * still -1, so user choices survive reloads.
     */
    var portionQuantity = -1.0f
    var portionCount = -1
    private var snackBar: Snackbar? = null
    lateinit var recipe: Recipe

    var bottomSheetDialog: BottomSheetDialog? = null
    lateinit var babycookAdapter: BabycookAdapter
    /**
     * Handle of the running DNS-SD browse. It is stopped in onPause, before each new search and
     * when the search timer finishes.
     */
    private var browse: DNSSDService? = null
    var prevPosition = -1

    /**
     * isSmart must be read before initUi, because initUi uses it to decide whether the
     * add-to-Beaba button is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        smartBabycookViewModel = (application as Beaba).smartBabycookViewModel

        binding = ActivityRecipeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setEnterAndExitTransitionAnimationDuration()

        isSmart = (this.application as Beaba).babyCookSmart
        isGuestSession = NetworkingManager.get(this).isGuestSession()

        initToolbar()
        initUi()
    }

    override fun onPause() {
        super.onPause()
        // Stops any Babycook discovery when the screen leaves the foreground; a later search
        // creates a new browse.
        browse?.stop()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked. 605 marks the data as changed, resets both portion choices
        // to -1 so the reloaded recipe supplies them again, and reloads. 606 finishes at once with
        // recipe_delete set in the result.
        when (resultCode) {
            605 -> {
                isDataUpdated = true
                isRecipeUpdated = true
                portionCount = -1
                portionQuantity = -1f
                callAPI()
            }
            606 -> {
                val intent = Intent()
                intent.putExtra("recipe_delete", true)
                setResult(101, intent)
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_recipe_detail, menu)

        // View types other than MY_RECIPE, RECIPE and ADD_RECIPE leave every item as the menu
        // resource declares it.
        val viewType = intent.extras?.getString("recipe_view_type")
        when (viewType) {
            "MY_RECIPE" -> {
                // The green edit icon is used while collapsed, when the toolbar sits over a light
                // background; the other icon is used over the expanded header image.
                if (isCollapsed)
                    menu.findItem(R.id.action_edit)
                        .setIcon(getCompatDrawable(R.drawable.ic_icn_edit_green))
                else {
                    menu.findItem(R.id.action_edit)
                        .setIcon(getCompatDrawable(R.drawable.ic_edit))
                }
                menu.findItem(R.id.action_edit).isVisible = true
                menu.findItem(R.id.action_favorite).isVisible = false
                menu.findItem(R.id.action_comments).isVisible = false
                menu.findItem(R.id.action_share).isVisible = false
            }
            "RECIPE", "ADD_RECIPE" -> {
                if (isFavorite)
                    menu.findItem(R.id.action_favorite)
                        .setIcon(getCompatDrawable(R.drawable.ic_heart_fill))
                else
                    menu.findItem(R.id.action_favorite)
                        .setIcon(getCompatDrawable(R.drawable.ic_heart_filled_green))

                // In the expanded state the header's own like, comment and share buttons are
                // visible, so the toolbar copies appear only once collapsed.
                menu.findItem(R.id.action_favorite).isVisible = isCollapsed
                menu.findItem(R.id.action_comments).isVisible = isCollapsed
                menu.findItem(R.id.action_share).isVisible = isCollapsed
                menu.findItem(R.id.action_edit).isVisible = false
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            // Menu actions click the header buttons only if they are clickable, so they share
            // those handlers and stay inert while setLoading has disabled them.
            R.id.action_comments -> binding.btRecipeCommentCount.performClickIfClickable()
            R.id.action_favorite -> binding.btRecipeLikeCount.performClickIfClickable()
            R.id.action_share -> binding.mbShare.performClickIfClickable()
            R.id.action_edit -> {
                val editIntent = Intent(this, RecipeCreationActivity::class.java).apply {
                    putExtra("recipeId", recipeID)
                    putExtra(
                        "recipe_thumb_image",
                        this@RecipeDetailActivity.intent.extras?.getString("recipe_thumb_image")
                    )
                    putExtra(
                        "updatingPendingModerationRecipe",
                        recipeStatus == 2
                    )
                }
                // Request code 100 matches RECIPE_REQUEST_CODE; the edit screen's answer comes
                // back through onActivityResult.
                startActivityForResult(editIntent, 100, null)
            }
        }

        // Always returns false, even for handled items.
        return false
    }

    override fun onBackPressed() {
        // Without any change, no result is set and the caller receives the default canceled
        // result.
        if (isDataUpdated) {
            val intent = Intent()
            intent.putExtra("recipe_score", favoriteScore)
            intent.putExtra("recipe_favorite", isFavorite)
            intent.putExtra("isBeabaetMoi", isBeabaetMoi)
            intent.putExtra("isRecipeUpdated", isRecipeUpdated)
            setResult(101, intent)
        }

        supportFinishAfterTransition()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.bt_recipe_like_count -> {
                // The like state is flipped locally before callFavoriteAPI, which sends the
                // already-flipped isFavorite. Guests only get the login prompt.
                if (!isGuestSession) {
                    isDataUpdated = true
                    handleFavorite()
                    callFavoriteAPI()
                } else {
                    showLoginNeededPopup()
                }
            }
            R.id.bt_recipe_comment_count -> {
                // Collapses the app bar and scrolls the nested scroll view to the comment section.
                binding.appBarLayout.setExpanded(false)
                binding.nsvRecipeDetail.requestChildFocus(
                    binding.contentRecipeDetailComment,
                    binding.contentRecipeDetailComment
                )
            }
            R.id.add_to_beaba_fab -> {
                if (!isGuestSession) {
                    isDataUpdated = true
                    handleBeabaetMoi()
                    callBeabaetMoiAPI()
                } else {
                    showLoginNeededPopup()
                }
            }
        }
    }

    private fun initProgressBar() {
        binding.progressBar.setupBeabaTheme()
    }

    override fun onStart() {
        super.onStart()
        initProgressBar()
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Captured by the listener and set on its first call, because totalScrollRange is only
        // known once the bar is laid out.
        var scrollRange = -1
        this.apply {
            binding.appBarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { barLayout, verticalOffset ->
                    if (scrollRange == -1) {
                        scrollRange = barLayout.totalScrollRange
                    }
                    // verticalOffset runs from 0 (expanded) down to minus totalScrollRange, so a
                    // zero sum means fully collapsed. For example, with a range of 420, an offset
                    // of -420 counts as collapsed.
                    if (scrollRange + verticalOffset == 0) {
                        intent.extras?.getString("recipe_name")?.let {
                            binding.recipeName.text = it
                        }

                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
                        // The menu is rebuilt only when the collapsed state actually flips, not on
                        // every scroll offset.
                        if (!isCollapsed) {
                            invalidateOptionsMenu()
                        }
                        isCollapsed = true
                    } else {
                        binding.recipeName.text = ""
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
                        if (isCollapsed) {
                            invalidateOptionsMenu()
                        }
                        isCollapsed = false
                    }
                })
        }
    }

    private fun initUi() {
        // A child_id of 0 or below is treated as no child.
        if (intent.hasExtra("child_id")) {
            val childID = intent.extras?.getInt("child_id")
            this@RecipeDetailActivity.childID = if (childID != null && childID > 0)
                childID else null
        }
        recipeID = intent.extras?.getInt("recipe_id") ?: 0
        intent.extras?.getString("recipe_age_range")?.let { ageRange ->
            binding.tvRecipePeriod.text =
                getString(R.string.recipe_item_month_formatter, ageRange)
        }

        val thumbnailImage = intent.extras?.getString("recipe_thumb_image")
        binding.ivRecipe.loadRecipeImage(thumbnailImage)

        // Bundle.getBoolean and getInt return false or 0 for missing keys, so these blocks run
        // whenever extras exist at all. A missing recipe_favorite therefore sets isFavorite to
        // false.
        intent.extras?.getBoolean("recipe_favorite")?.let { isFavorite ->
            this@RecipeDetailActivity.isFavorite = isFavorite
            updateFavorite()
            invalidateOptionsMenu()
        }
        intent.extras?.getInt("recipe_score")?.let { score ->
            this@RecipeDetailActivity.favoriteScore = score
            updateFavoriteCount()
        }

        intent.extras?.getString("recipe_name")?.let { name ->
            binding.tvRecipeName.text = name
        }
        intent.extras?.getInt("recipe_status")?.let { status ->
            handleRecipeStatus(status)
        }

        intent.extras?.getBoolean("isBeabaetMoi")?.let { isBeabaetMoi ->
            this@RecipeDetailActivity.isBeabaetMoi = isBeabaetMoi
            updateBeabaetMoi()
            invalidateOptionsMenu()
        }

        // The "smart" label follows the recipe flag alone, while the add-to-Beaba button needs
        // both the recipe flag and the app-level isSmart.
        intent.extras?.getBoolean("isSmart")?.let {
            if (it) {
                binding.tvRecipeDetailBabycookSmart.visibility = View.VISIBLE
            } else {
                binding.tvRecipeDetailBabycookSmart.visibility = View.GONE
            }
            if (it && isSmart)
                binding.addToBeabaFab.visibility = View.VISIBLE
            else
                binding.addToBeabaFab.visibility = View.GONE
        }

        // The intent values shown above are placeholders until callAPI brings the full recipe.
        updateViews()
        callAPI()
    }

    private fun callAPI() {
        // For signed-in users, the recipe request waits for the child list, so childID and
        // ageInMonth are set before the first callRecipeAPI.
        if (!NetworkingManager.get(this).isGuestSession()) {
            childViewModel.getAllChildren({}) { children ->
                if (children.isNotEmpty()) {
                    // Without a child_id extra, the first child becomes the default and supplies
                    // ageInMonth.
                    if (childID == null) {
                        ageInMonth = children[0].child.dateOfBirth.childFormattedAge()
                        childID = (children[0].child.childID as RemoteID.RealID).id
                    }
                    handleRecommendation(children.map { it.child })
                } else hideRecommendedChildRow()

                // Recipe and reviews load in both branches of the child result.
                callRecipeAPI()
                callReviewsAPI()
            }
        } else {
            callRecipeAPI()
            callReviewsAPI()
            hideRecommendedChildRow()
        }
    }

    private fun hideRecommendedChildRow() {
        binding.tvRecipeRecommendedTitle.visibility = View.GONE
        binding.spRecipeChild.visibility = View.GONE
    }

    /**
     * Builds the child spinner and pre-selects the current child. An entry after the last child
     * stands for "no child", and MY_RECIPE selects that last entry.
     */
    private fun handleRecommendation(children: List<Child>) {
        val spRecipeChild = binding.spRecipeChild
        spRecipeChild.childSpinner(children)

        // Selection uses setSelection with animate false. The listener is attached only
        // afterwards.
        for (child in children) {
            if ((child.childID as RemoteID.RealID).id == childID) {
                ageInMonth = child.dateOfBirth.childFormattedAge()
                spRecipeChild.setSelection(children.indexOf(child), false)
            }
        }

        val viewType = intent.extras?.getString("recipe_view_type")
        if (viewType == "MY_RECIPE") {
            spRecipeChild.setSelection(spRecipeChild.adapter.count - 1, false)
        }

        spRecipeChild.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position equal to children.size is the extra entry after the children. It
                // clears childID and assumes 18 months.
                childID = if (children.size == position) {
                    ageInMonth = 18
                    null
                } else {
                    ageInMonth = children[position].dateOfBirth.childFormattedAge()
                    (children[position].childID as RemoteID.RealID).id

                }
                // Only in metric mode and only before any weight is chosen, the default portion
                // depends on age. For example, 8 months gives 75 g and 14 months gives 150 g.
                if (!isUsingImperialSystem() && portionQuantity == -1.0f) {
                    portionQuantity = if (ageInMonth < 12) 75.0F else 150.0F
                }
                callRecipeAPI()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                callRecipeAPI()
            }
        }
    }

    fun callRecipeAPI() {
        // MY_RECIPE never sends a child. The weight argument is the chosen portionQuantity, or
        // null if unset. A metric user with no child and no chosen weight gets 150f instead.
        // portionCount is sent only once set. The three callbacks drive loading, store the recipe
        // before handleRecipeData, and show errors.
        recipeViewModel.getRecipeOverview(
            recipeID,
            if (intent.extras?.getString("recipe_view_type") == "MY_RECIPE") null else childID,
            if (childID != null || portionQuantity != -1f || isUsingImperialSystem()) (if (portionQuantity == -1f) null else portionQuantity) else 150f,
            if (portionCount != -1) portionCount else null,
            { newState -> newState.let(::setLoading) },
            { recipe ->
                this@RecipeDetailActivity.recipe = recipe
                handleRecipeData(recipe)
            },
            {
                it.message?.let { message -> showMessage(message) }
            }
        )
    }

    private fun callReviewsAPI() {
        // On success the list is rebuilt and the comment button shows totalCount.
        recipeViewModel.getRecipeReviews(
            recipeID, "", null,
            {
                initReviews(it.result)
                binding.btRecipeCommentCount.text = it.totalCount.toString()
            },
            {
                // An HTTP 409 ApiException hides the comment section and any other ApiException
                // code shows it; both log errorMessage when present. Errors of other types are
                // ignored here.
                when (it) {
                    is ApiException -> {
                        when (it.errorCode) {
                            HttpURLConnection.HTTP_CONFLICT ->
                                binding.contentRecipeDetailComment.visibility = View.GONE
                            else ->
                                binding.contentRecipeDetailComment.visibility = View.VISIBLE

                        }
                        it.errorMessage?.let { error -> error("getRecipeReviews", error, it) }
                    }
                }
            }
        )
    }

    /**
     * Used when a portion spinner change makes the total weight fall outside the range checked by
     * isTotalQuantityValid.
     */
    fun showInvalidWeightSnackBar() {
        snackBar = Snackbar
            .make(
                binding.parentLayout,
                R.string.dialog_weight_exceeded_description,
                Snackbar.LENGTH_LONG
            )

        if (snackBar?.isShown == false) {
            snackBar?.show()
        }
    }

    fun handleRecipeData(recipe: Recipe) {
        // Runs after every recipe load, including reloads caused by the spinners, so each section
        // below is rebuilt from the new recipe.
        initTime(recipe.preparationDuration, recipe.bakingDuration)
        initIngredient(recipe.ingredients)
        initSteps(recipe.steps)
        recipeStatus = recipe.status ?: -1

        // The recipe's portion size is rounded by roundHalf and only adopted while no weight has
        // been chosen; a null portion size keeps the -1 marker.
        if (portionQuantity == -1f)
            portionQuantity = recipe.portionSize?.roundHalf() ?: -1f
        if (portionCount == -1)
            portionCount = recipe.portionCount ?: -1

        setRecipeData(recipe)

        // Each spinner below sets defaultSelected back to false in a posted runnable. Selections
        // made during setup are not counted as user changes.
        binding.spRecipeTexture.apply {
            var defaultSelected = true
            // Options come from availableMixingsTypes when that list is non-empty, otherwise from
            // the three default textures.
            val ingredientsTexture =
                recipe.availableMixingsTypes?.takeIf { it.isNotEmpty() }?.map { it.toString(this.context) }?.toTypedArray()
                    ?: listOf(Texture.Lisse, Texture.Mouline, Texture.Hache).map { it.toString(this.context) }
                        .toTypedArray()

            adapter =
                ArrayAdapter(
                    context, R.layout.simple_item, ingredientsTexture
                )
            // The age picks the preferred texture: under 9 months Lisse, 9 to 12 Mouline,
            // otherwise Hache. At 10 months, for example, Mouline is chosen; if that option is not
            // offered (index -1), the first entry is selected.
            val texture = if (ageInMonth < 9) Texture.Lisse else
                if (ageInMonth < 13) Texture.Mouline else
                    Texture.Hache
            val selectedItem = ingredientsTexture.indexOf(texture.toString(this.context))
            setSelection(if (selectedItem == -1) 0 else selectedItem, false)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (!defaultSelected) {
                        isDataUpdated = true
                        isRecipeUpdated = true
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            // Selections made while the spinner is being set up are not user changes
            post { defaultSelected = false }
        }

        binding.spRecipePortion.apply {
            var defaultSelected = true
            // Selects the entry equal to portionQuantity in portionList.
            setSelection(portionList.indexOf(portionQuantity), false)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // A user change always stores the new weight, even if the total turns out
                    // invalid.
                    if (!defaultSelected) {
                        isDataUpdated = true
                        isRecipeUpdated = true
                        portionQuantity = portionList[position]
                        // If the total is valid the recipe is reloaded, and the nutrition line is
                        // redrawn at once from the current recipe until the reload arrives.
                        if (isTotalQuantityValid(portionCount, portionQuantity)) {
                            callRecipeAPI()
                            handlePortion(recipe)
                        } else {
                            showInvalidWeightSnackBar()
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            post { defaultSelected = false }
        }

        binding.spRecipeNbPortion.apply {
            var defaultSelected = true
            // Selects the entry equal to portionCount in portionCountList.
            setSelection(
                portionCountList.indexOf(portionCount),
                false
            )
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (!defaultSelected) {
                        isDataUpdated = true
                        isRecipeUpdated = true

                        // Same rule as the weight spinner: store first, then reload only if
                        // quantity times count stays within range.
                        portionCount = portionCountList[position]
                        if (isTotalQuantityValid(portionCount, portionQuantity)) {
                            callRecipeAPI()
                            handlePortion(recipe)
                        } else {
                            showInvalidWeightSnackBar()
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            post { defaultSelected = false }
        }
    }

    private fun setRecipeData(recipe: Recipe) {
        // A null isFavorite from the server keeps the current value, whereas isBeabaetMoi is
        // always replaced.
        recipe.isFavorite?.let { isFavorite = it }
        isBeabaetMoi = recipe.isBeabaRecipe

        updateFavorite()
        updateBeabaetMoi()
        invalidateOptionsMenu()

        recipe.score?.let { favoriteScore = it }
        updateFavoriteCount()

        // Shows the smallest value of the recipe's age range.
        binding.tvRecipePeriod.text =
            String.format(
                getString(R.string.recipe_item_month_formatter),
                recipe.ageRange?.range?.minOrNull().toString()
            )

        binding.tvRecipeName.text = recipe.name
        binding.tvUserName.text = recipe.author
        binding.mbShare.setOnClickListener { shareRecipe(recipe) }
        binding.ivRecipe.loadRecipeImage(recipe.thumbnailImage)

        // handleRecipeStatus runs again here with the server status, replacing the one taken from
        // the intent.
        handlePortion(recipe)
        handleRecipeStatus(recipe.status)
    }

    private fun handlePortion(recipe: Recipe) {
        // Each nutrient total is divided by portionCount and truncated to Int. For example, 42 g
        // of protein over 4 portions shows 10. Energy uses its own "%d%s" pattern instead of
        // recipe_portion_format.
        binding.tvRecipeForPortion.text = StringBuilder("")
            .append(
                String.format(
                    getString(R.string.recipe_portion_format),
                    (recipe.protein?.div(portionCount))?.toInt(),
                    resources.getString(R.string.recipe_detail_protein)
                )
            )
            .append(" ")
            .append(
                String.format(
                    getString(R.string.recipe_portion_format),
                    (recipe.carbohydrate?.div(portionCount))?.toInt(),
                    resources.getString(R.string.recipe_detail_carbohydrates)
                )
            )
            .append(" ")
            .append(
                String.format(
                    getString(R.string.recipe_portion_format),
                    (recipe.lipid?.div(portionCount))?.toInt(),
                    resources.getString(R.string.recipe_detail_lipids)
                )
            )
            .append(" ")
            .append(
                String.format(
                    "%d%s",
                    (recipe.energy?.div(portionCount))?.toInt(),
                    resources.getString(R.string.recipe_detail_kcal)
                )
            )
            .toString()
    }

    private fun shareRecipe(recipe: Recipe) {
        // The thumbnail is first written to a temporary file under filesDir, with the progress bar
        // shown meanwhile; ShareRecipeCallback then receives that file.
        recipeViewModel.saveImageToTempFile(
            recipe.thumbnailImage,
            filesDir,
            { newState ->
                binding.progressBar.visibility = if (newState) View.VISIBLE else View.GONE
            },
            { file ->
                ShareRecipeCallback(recipe, this)(file)
            }
        )
    }

    private fun callFavoriteAPI() {
        // Sends the state already flipped by handleFavorite. The last callback calls
        // handleFavorite again, which flips both the flag and the count back.
        recipeViewModel.setRecipeToFavorite(
            recipeID,
            isFavorite,
            null,
            {},
            { handleFavorite() }
        )
    }

    private fun callBeabaetMoiAPI() {
        // Unlike the favorite call, the last callback only redraws the button from isBeabaetMoi
        // and does not flip it back.
        recipeViewModel.setBeabaetMoi(
            recipeID,
            isBeabaetMoi,
            null,
            {},
            { updateBeabaetMoi() }
        )
    }

    private fun handleFavorite() {
        // The count follows the toggle. For example, 12 likes become 13 on liking and 11 on
        // unliking.
        isFavorite = !isFavorite
        favoriteScore = if (isFavorite) favoriteScore + 1 else favoriteScore - 1
        updateFavoriteCount()
        updateFavorite()
        invalidateOptionsMenu()
    }

    private fun handleBeabaetMoi() {
        isBeabaetMoi = !isBeabaetMoi
        updateBeabaetMoi()
        invalidateOptionsMenu()
    }

    private fun updateFavoriteCount() {
        binding.btRecipeLikeCount.text = favoriteScore.toString()
    }

    private fun updateFavorite() {
        // Only the start drawable changes; the filled white heart marks a favorite.
        binding.btRecipeLikeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding.btRecipeLikeCount.getCompatDrawable(if (isFavorite) R.drawable.ic_heart_filled_white else R.drawable.ic_heart),
            null,
            null,
            null
        )
    }

    private fun updateBeabaetMoi() {
        // The unselected state clears every compound drawable; the selected state puts a tick in
        // the end slot.
        if (!isBeabaetMoi) {
            binding.addToBeabaFab.text = getString(R.string.add_beaba_and_me)
            binding.parentAddToBeabaFab.background =
                ContextCompat.getDrawable(this, R.drawable.beaba_et_moi_bg_default)
            binding.addToBeabaFab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            binding.addToBeabaFab.text = getString(R.string.added_beaba_and_me)

            binding.parentAddToBeabaFab.background =
                ContextCompat.getDrawable(this, R.drawable.beaba_et_moi_bg_selected)
            binding.addToBeabaFab.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_tick_colored,
                0
            )
        }
    }

    private fun handleRecipeStatus(status: Int?) {
        // Starts from a fixed baseline, submit button shown and recommend block hidden, so a
        // status change never leaves stale visibility. Statuses other than 1, 2 and 3, including
        // null, keep that baseline.
        binding.submitToBeabaFab.visibility = View.VISIBLE
        binding.clRecommend.visibility = View.GONE

        when (status) {
            // Status 1 makes the submit button active and asks for confirmation before
            // publishRecipe.
            1 -> {
                binding.submitToBeabaFab.isClickable = true
                binding.submitToBeabaFab.setFabText(resources.getString(R.string.submit_recipe_to_beaba))
                binding.submitToBeabaFab.setOnClickListener {
                    createDialogPositiveNegative(
                        R.string.submit_recipe_to_beaba_community,
                        R.string.submit_recipe_to_beaba_community_description,
                        R.string.submit_recipe_to_beaba_community_yes,
                        R.string.submit_recipe_to_beaba_community_no,
                        R.color.dark,
                        R.color.colorPrimary,
                        R.color.colorPrimary,
                        onButtonClick = {
                            recipeViewModel.publishRecipe(
                                recipeID,
                                { newState ->
                                    binding.progressBar.visibility =
                                        if (newState) View.VISIBLE else View.GONE
                                },
                                {
                                    // After a successful publish the button shows the same pending
                                    // text as status 2 and stops responding.
                                    binding.submitToBeabaFab.isClickable = false
                                    binding.submitToBeabaFab.setFabText(resources.getString(R.string.submit_recipe_to_beaba_pending))
                                    makeToast(R.string.submit_recipe_to_beaba_success)
                                },
                                {
                                    it.message?.let { message -> showMessage(message) }
                                }
                            )
                        }
                    )
                }
            }
            // Status 2 shows the pending text with the button inert.
            2 -> {
                binding.submitToBeabaFab.isClickable = false
                binding.submitToBeabaFab.setFabText(resources.getString(R.string.submit_recipe_to_beaba_pending))
            }
            // Status 3 swaps the submit button for the recommend block.
            3 -> {
                binding.submitToBeabaFab.visibility = View.GONE
                binding.clRecommend.visibility = View.VISIBLE
            }
        }
    }

    private fun initTime(preparationDuration: Int?, bakingDuration: Int?) {
        binding.tvPrepareTime.text =
            String.format(resources.getString(R.string.recipe_time), preparationDuration)
        binding.tvBakingTime.text =
            String.format(resources.getString(R.string.recipe_time), bakingDuration)
    }

    private fun initIngredient(ingredients: List<Ingredient>?) {
        // Ingredients named exactly "jus de cuisson" are left out of the displayed list, but the
        // shopping-list button below still uses the unfiltered list.
        ingredients
            ?.filterNot { it.name == "jus de cuisson" }
            ?.let { it ->
                binding.rvRecipeIngredients.apply {
                    isNestedScrollingEnabled = false
                    layoutManager = LinearLayoutManager(this@RecipeDetailActivity)
                    adapter = IngredientAdapter(it) {
                        // Only ingredients with a name open the info dialog, which shows their
                        // nutritional tip.
                        it.name?.let { name ->
                            InfoDialogFragment.newInstance(name, it.nutritionalTip).show(
                                supportFragmentManager,
                                "InfoDialogFragment"
                            )
                        }
                    }
                }
            }

        binding.recipeAddIngredientsExtendedFab.apply {
            setOnClickListener {
                // With a child, the server adds the recipe's ingredients to that child's shopping
                // list. Without a child, the extracted items go to the local database instead.
                childID?.let { child ->
                    shoppingViewModel.addRecipeIngredientList(
                        child,
                        recipeID,
                        { newState ->
                            binding.progressBar.visibility =
                                if (newState) View.VISIBLE else View.GONE
                        },
                        {
                            showOrHideShoppingListSuccess(true)
                            makeToast(R.string.shared_snackbar_ingredients_added)
                        },
                        {
                            it.message?.let { message -> showMessage(message) }
                        }
                    )
                } ?: kotlin.run {
                    // If ingredients is null, the button does nothing in the no-child case.
                    ingredients?.let { items ->
                        shoppingViewModel.addShoppingItemListDB(
                            items.extractShoppingList(),
                            {
                                showOrHideShoppingListSuccess(true)
                                makeToast(R.string.shared_snackbar_ingredients_added)
                            },
                            {
                                it.message?.let { message -> showMessage(message) }
                            }
                        )
                    }
                }
            }
        }

        binding.ingredientsAddedOkButton.setOnClickListener {
            showOrHideShoppingListSuccess(false)
        }
    }

    fun showOrHideShoppingListSuccess(showHide: Boolean) {
        // The delayed transition makes the visibility change below animate with a fade and a
        // bounds change.
        TransitionManager.beginDelayedTransition(binding.cvAddIngredientSuccess, TransitionSet().apply {
            addTransition(Fade())
            addTransition(ChangeBounds())
        })
        if (showHide) {
            binding.cvAddIngredientSuccess.visibility = View.VISIBLE
        } else {
            binding.cvAddIngredientSuccess.visibility = View.GONE
        }
    }

    private fun initSteps(steps: List<RecipeStep>?) {
        steps?.let { it ->
            val mLayoutManager = LinearLayoutManager(this)

            binding.rvRecipeInstruction.apply {
                isNestedScrollingEnabled = false
                layoutManager = mLayoutManager
                // More than four steps start truncated, with a gradient and a see-all button; four
                // or fewer are shown in full from the start.
                if (it.size > 4) {
                    binding.viewStepsBottomGradient.visibility = View.VISIBLE
                    binding.recipeInstructionSeeAllExtendedFab.visibility = View.VISIBLE
                    instructionAdapter = InstructionAdapter(it, false)
                } else {
                    instructionAdapter = InstructionAdapter(it, true)
                }
                adapter = instructionAdapter

                // initSteps runs on every recipe reload, so the divider is added only once to
                // avoid stacking decorations.
                if (itemDecorationCount == 0)
                    addItemDecoration(
                        InstructionDecoration(
                            ContextCompat.getColor(
                                context,
                                R.color.cloudy_blue_50
                            ), 16
                        )
                    )
            }

            // Reveals all steps and hides both the gradient and the button itself; a later reload
            // with more than four steps shows them again.
            binding.recipeInstructionSeeAllExtendedFab.setOnClickListener { view ->
                instructionAdapter?.setShowFullData(true)
                instructionAdapter?.notifyDataSetChanged()
                binding.viewStepsBottomGradient.visibility = View.GONE
                view.visibility = View.GONE
            }
        }
    }

    private fun initReviews(reviews: List<RecipeReview>) {
        binding.rvRecipeComments.let {
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(this)
            // Reporting a review requires a signed-in user and a confirmation; guests get the
            // login prompt.
            reviewsAdapter =
                RecipeCommentsAdapter(reviews) { recipeReview ->
                    if (!isGuestSession) createDialogPositiveNegative(
                        R.string.report_title,
                        R.string.report_message,
                        R.string.report,
                        R.string.shared_alert_controller_cancel_button_title,
                        R.color.darkish_pink,
                        R.color.darkish_pink,
                        R.color.colorPrimary,
                        onButtonClick = { callReportReviewAPI(recipeReview.id) }
                    )
                    else showLoginNeededPopup()
                }
            it.adapter = reviewsAdapter
            // Same guard as the instruction list, since reviews are reloaded after each new
            // comment.
            if (it.itemDecorationCount == 0)
                it.addItemDecoration(
                    it.dividerDecoration(
                        ContextCompat.getColor(
                            it.context,
                            R.color.cloudy_blue_50
                        ), 16
                    )
                )
        }
    }

    /**
     * Shows a toast on success and the error message on failure, with the progress bar visible
     * during the call.
     */
    fun callReportReviewAPI(id: Int) {
        recipeViewModel.reportReview(
            id,
            { newState ->
                binding.progressBar.visibility = if (newState) View.VISIBLE else View.GONE
            },
            {
                makeToast(R.string.report_comment_message)
            },
            {
                it.message?.let { message -> showMessage(message) }
            }
        )
    }

    private fun updateViews() {
        when (intent.extras?.getString("recipe_view_type")) {
            "RECIPE", "ADD_RECIPE" -> {
                binding.tvRecipePeriod.visibility = View.VISIBLE
                binding.btRecipeLikeCount.visibility = View.VISIBLE
                binding.btRecipeCommentCount.visibility = View.VISIBLE
                binding.mbShare.visibility = View.VISIBLE

                // Only ADD_RECIPE offers the add-to-menu button.
                if (intent.extras?.getString("recipe_view_type")
                    == "ADD_RECIPE"
                ) {
                    binding.addMenuExtendedFab.visibility = View.VISIBLE
                    binding.addMenuExtendedFab.setOnClickListener {
                        // requireNotNull throws IllegalArgumentException with these messages when
                        // childID or the intent extras are null at click time.
                        val childId = requireNotNull(childID) { "KEY_CHILD_ID  must not be null" }
                        val extras = requireNotNull(intent.extras) { "KEY_MEAL_RECIPE_ID  must not be null" }
                        menuViewModel.updateMenuRecipe(
                            childId,
                            extras.getInt("key_meal_recipe_id"),
                            recipeID,
                            ProgressBarVisibilityCallback(this),
                            isSmart,
                            UpdateRecipeSuccessCallback(this)
                        )
                    }
                } else {
                    binding.addMenuExtendedFab.visibility = View.GONE
                }

            }
            "MY_RECIPE" -> {
                binding.tvRecipePeriod.visibility = View.GONE
                binding.btRecipeLikeCount.visibility = View.GONE
                binding.btRecipeCommentCount.visibility = View.GONE
                binding.mbShare.visibility = View.GONE
            }
        }

        // Both counters get the same ripple treatment and route clicks to onClick through the
        // activity's View.OnClickListener.
        binding.btRecipeCommentCount.let { bt ->
            bt.applyCountRipple(
                24,
                R.color.colorPrimary
            )
            bt.setOnClickListener(this)
        }
        binding.btRecipeLikeCount.let { bt ->
            bt.applyCountRipple(
                24,
                R.color.rose_pink
            )
            bt.setOnClickListener(this)
        }
        binding.addToBeabaFab.setOnClickListener(this)
        // A circular white ripple over a 24-sized circle background, with no mask.
        binding.mbShare.let {
            it.background = RippleDrawable(
                ColorStateList.valueOf(it.getCompatColor(R.color.ripple_color_white)),
                it.getCompatDrawable(R.drawable.background_circle_24),
                null
            )
        }

        binding.recipeRecommendStepByStepExtendedFab.setOnClickListener {
            // Ignores taps until the first recipe load has assigned recipe.
            if (this::recipe.isInitialized) {
                // The count is taken from the spinner position plus one and the weight from the
                // portion spinner's selected item, not from portionCount and portionQuantity.
                val nbPortion = binding.spRecipeNbPortion.selectedItemPosition + 1
                val quantity = binding.spRecipePortion.selectedItem as Float
                if (isTotalQuantityValid(nbPortion, quantity)) {
                    // The Babycook sheet needs both a smart recipe and the app-level isSmart;
                    // otherwise the plain step-by-step screen opens.
                    if (recipe.isSmart && isSmart) {
                        // A new sheet and binding are built on every tap, and bindingHolder is
                        // replaced with the new one.
                        val bottomSheetDialog = BottomSheetDialog(this)
                        bindingHolder = HolderBottomSheetBabycookSelectorBinding.inflate(bottomSheetDialog.layoutInflater)
                        bottomSheetDialog.setContentView(bindingHolder.root)
                        // Dismissing the sheet cancels the socket and drops every babycookEvent
                        // observer registered by this activity, so no stale handshake keeps
                        // reacting.
                        bottomSheetDialog.setOnDismissListener {
                            smartBabycookViewModel.cancelSocket()
                            smartBabycookViewModel.babycookEvent.removeObservers(this@RecipeDetailActivity)
                        }
                        with(bindingHolder) phone@ {
                            // The phone option opens the offline step-by-step screen with the
                            // chosen portion count.
                            constrainLayoutPhone.setOnClickListener {
                                val stepIntent = Intent(this@RecipeDetailActivity, StepByStepActivity::class.java)
                                stepIntent.putExtra(
                                    "key_nb_portion",
                                    binding.spRecipeNbPortion.selectedItemPosition + 1
                                )
                                startActivity(stepIntent)
                            }
                        }

                        with(bindingHolder) search@ {
                            buttonBabycookSelectorSearch.setOnClickListener {
                                // Discovery only starts on Wi-Fi; otherwise a dialog is shown and
                                // nothing else changes.
                                if (!isNetworkWifi()) {
                                    createDialog(
                                        R.string.dialog_babycook_no_wifi,
                                        R.string.dialog_babycook_no_wifi_description,
                                        android.R.string.ok,
                                        R.color.colorPrimary,
                                        null,
                                        null
                                    )
                                } else {
                                    // The screen is kept on during the search. Every path that
                                    // ends the search clears the flag again: operationFailed, the
                                    // exception handler and the timer's onFinish.
                                    bottomSheetDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                                    smartBabycookViewModel.submitIsSearching(true)
                                    smartBabycookViewModel.clearBabycookList()
                                    // Before each new browse the previous one is stopped and the
                                    // DNS-SD instance is restarted with exit and init, so repeated
                                    // taps do not leave two browses running.
                                    try {
                                        browse?.stop()
                                        smartBabycookViewModel.dnssd.exit()
                                        smartBabycookViewModel.dnssd.init()
                                        // Browses for the "_babycook._tcp" type. Each found
                                        // service name goes to getInfoFromBabycook, which resolves
                                        // its address through NsdManager.
                                        browse = smartBabycookViewModel.dnssd.browse("_babycook._tcp",
                                            object : BrowseListener {
                                                override fun serviceFound(
                                                    browser: DNSSDService?,
                                                    flags: Int,
                                                    ifIdx: Int,
                                                    serviceName: String?,
                                                    regType: String?,
                                                    domain: String?
                                                ) {
                                                    Log.d("Service", "found $serviceName $regType")
                                                    serviceName?.let {
                                                        getInfoFromBabycook(it)
                                                    }
                                                }

                                                // A failed browse ends the search state and releases
                                                // the keep-screen-on flag.
                                                override fun operationFailed(
                                                    service: DNSSDService?,
                                                    errorCode: Int
                                                ) {
                                                    smartBabycookViewModel.submitIsSearching(false)
                                                    bottomSheetDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                                    Log.e(
                                                        "error",
                                                        "Service discovery failed : $errorCode"
                                                    )
                                                }

                                                override fun serviceLost(
                                                    browser: DNSSDService?,
                                                    flags: Int,
                                                    ifIdx: Int,
                                                    serviceName: String?,
                                                    regType: String?,
                                                    domain: String?
                                                ) {
                                                    Log.v("Service", "Lost $serviceName")
                                                }
                                            }
                                        )
                                    } catch (e: DNSSDException) {
                                        Log.e("Nsd", "error", e)
                                        bottomSheetDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                    }
                                }
                            }
                        }

                        // Both close controls just dismiss the sheet, which triggers the dismiss
                        // listener above.
                        with(bindingHolder) browse@{
                            imageViewBottomSheetRecipeClose.setOnClickListener { bottomSheetDialog.dismiss() }

                            babycookSynchronisedCloseButton.setOnClickListener {
                                bottomSheetDialog.dismiss()
                            }

                            // Tapping a device disables search, posts ConnexionLoading, resolves
                            // the device again by name and starts observing events for it.
                            babycookAdapter = BabycookAdapter { babycook, bindingbabyCook ->
                                val searchButton = bindingHolder.buttonBabycookSelectorSearch
                                searchButton.isEnabled = false
                                smartBabycookViewModel.addBabycookCode(BabycookCode.ConnexionLoading)
                                getInfoFromBabycook(babycook.name)
                                observeBabycookEvent(
                                    babycook,
                                    bindingbabyCook,
                                    bottomSheetDialog,
                                    searchButton
                                )
                            }

                            babycookRecyclerView.adapter = babycookAdapter

                            // This observer and the isSearching one below are tied to the
                            // activity's lifecycle, not to the sheet.
                            smartBabycookViewModel.getAllBabycook().observe(this@RecipeDetailActivity) {
                                babycookAdapter.submitList(it)
                            }

                            // Caps a search at 60 seconds and shows the seconds left; for example,
                            // 42000 ms remaining displays "0:42".
                            val timer = object : CountDownTimer(60000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    bindingHolder.textViewBottomSheetRecipeLoadingTimer.text = String.format(
                                        Locale.FRANCE,
                                        "0:%02d",
                                        millisUntilFinished / 1000
                                    )
                                }

                                // When time runs out, searching is turned off, the stored sheet's
                                // keep-screen-on flag is cleared and the browse is stopped.
                                override fun onFinish() {
                                    smartBabycookViewModel.submitIsSearching(false)
                                    this@RecipeDetailActivity.bottomSheetDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                    browse?.stop()
                                }
                            }

                            // The isSearching flag switches between the loading and list layouts
                            // and starts or cancels the 60-second timer.
                            smartBabycookViewModel.isSearching().observe(this@RecipeDetailActivity) {
                                if (it) {
                                    scanLoadingLayout.visibility = View.VISIBLE
                                    scanListLayout.visibility = View.GONE
                                    timer.start()
                                } else {
                                    scanListLayout.visibility = View.VISIBLE
                                    scanLoadingLayout.visibility = View.GONE
                                    timer.cancel()
                                }
                            }

                        }
                        // Stored so that onFinish and the error dialogs in observeBabycookEvent
                        // can reach the current sheet.
                        this@RecipeDetailActivity.bottomSheetDialog = bottomSheetDialog
                        bottomSheetDialog.show()
                    } else {
                        val stepIntent = Intent(this, StepByStepActivity::class.java)
                        stepIntent.putExtra(
                            "key_nb_portion",
                            binding.spRecipeNbPortion.selectedItemPosition + 1
                        )
                        startActivity(stepIntent)
                    }
                } else {
                    // Shown when weight times count falls outside the range checked by
                    // isTotalQuantityValid.
                    createDialog(
                        R.string.dialog_weight_exceeded_title,
                        R.string.dialog_weight_exceeded_description,
                        R.string.dialog_weight_exceeded_ok,
                        R.color.colorPrimary,
                        null,
                        null
                    )
                }
            }
        }

        // The argument picks which of the two portion lists the spinner is built from: true for
        // weights, false for counts.
        binding.spRecipePortion.portionSpinner(true)
        binding.spRecipeNbPortion.portionSpinner(false)

        binding.mbRecipeAddComment.setOnClickListener {
            if (!isGuestSession) {
                val commentsFragment = CommentsFragment.newInstance(
                    recipeID
                )
                // A newly added comment triggers a full reload of the reviews.
                commentsFragment.setReviewListener(object :
                    CommentsFragment.OnReviewAddedListener {
                    override fun onReviewAdded() {
                        callReviewsAPI()
                    }
                })
                commentsFragment.show(supportFragmentManager, commentsFragment.javaClass.simpleName)
            } else {
                showLoginNeededPopup()
            }
        }
    }

    /**
     * Used as the loading callback of callRecipeAPI; it shows the progress bar and blocks the main
     * controls while the recipe loads.
     */
    private fun setLoading(isLoading: Boolean) {
        binding.progressBar.isVisible = isLoading
        enableDisableViewsWhileLoading(isLoading)
    }

    /**
     * Only clickability changes, not enabled state, so the views keep their look while blocked.
     */
    private fun enableDisableViewsWhileLoading(isLoading: Boolean) {
        binding.btRecipeLikeCount.isClickable = !isLoading
        binding.btRecipeCommentCount.isClickable = !isLoading
        binding.mbShare.isClickable = !isLoading
        binding.spRecipeChild.isClickable = !isLoading
        binding.spRecipePortion.isClickable = !isLoading
        binding.spRecipeNbPortion.isClickable = !isLoading
        binding.recipeRecommendStepByStepExtendedFab.isClickable = !isLoading
        binding.recipeInstructionSeeAllExtendedFab.isClickable = !isLoading
        binding.recipeAddIngredientsExtendedFab.isClickable = !isLoading
        binding.mbRecipeAddComment.isClickable = !isLoading
    }

    /**
     * Posts ConnexionLoading first, then resolves the named service of type "_babycook._tcp" to a
     * host and port.
     */
    fun getInfoFromBabycook(serviceName: String) {
        smartBabycookViewModel.addBabycookCode(BabycookCode.ConnexionLoading)
        val navManager = getSystemService(Context.NSD_SERVICE) as NsdManager
        val info = NsdServiceInfo().apply {
            this.serviceName = serviceName
            this.serviceType = "_babycook._tcp"
        }
        navManager.resolveService(info, object : NsdManager.ResolveListener {
            // A failed resolve posts ConnexionFail and ends the search state.
            override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
                Log.e("RecipeDetailActivity.kt", "onResolveFailed: $errorCode")
                smartBabycookViewModel.addBabycookCode(BabycookCode.ConnexionFail)
                smartBabycookViewModel.submitIsSearching(false)
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo?) {
                // A resolved service becomes a Babycook of name, host address and port, which is
                // stored in the view model before the success code is posted.
                serviceInfo?.let {
                    val babycook =
                        Babycook(
                            serviceInfo.serviceName,
                            serviceInfo.host.hostAddress,
                            serviceInfo.port
                        )
                    smartBabycookViewModel.insertBabycook(babycook)
                    smartBabycookViewModel.submitIsSearching(false)
                    smartBabycookViewModel.addBabycookCode(BabycookCode.ConnexionSuccess)
                    // Guests send the recipe as soon as the service resolves. Signed-in users
                    // first load their profile, then ask the device for its user so the UserId
                    // exchange can compare IDs. A failed load is ignored.
                    if (NetworkingManager.get(applicationContext).isGuestSession())
                        sendRecipe(babycook)
                    else {
                        smartBabycookViewModel.addBabycookCode(BabycookCode.ConnexionBeabaAndMe)
                        userViewModel.getUserFromAPI(
                            {
                                smartBabycookViewModel.getUserID(babycook)
                            },
                            {}
                        )
                    }
                }
            }
        })
    }

    /**
     * Returns true only if the active network reports the Wi-Fi transport; with no active network
     * the capabilities are null and the result is false.
     */
    fun isNetworkWifi(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)

        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }

    /**
     * Turns the view model's event codes into UI and next protocol steps for one Babycook. It
     * drives the sheet text, dialogs, sendRecipe, sendAddUser and the move to
     * SmartBabycookStepActivity.
     */
    fun observeBabycookEvent(babycook: Babycook, bindingbabyCook: HolderBottomSheetBabycookBinding, dialog: BottomSheetDialog, searchButton: View) {
        // Local to this observation, it remembers the previous code so a recipe code can be read
        // differently right after EndOfRecipe.
        var lastEvent: BabycookCode? = null
        // Removing first ensures that only the most recently chosen Babycook's handler reacts to
        // events.
        smartBabycookViewModel.babycookEvent.removeObservers(this)
        smartBabycookViewModel.babycookEvent.observe(this) { element ->
            element?.let {
                // Every non-null code marks this Babycook as loading again and clears the info
                // text before the branch below sets it.
                setBabycookLoading(true, searchButton, babycook.name)
                bindingbabyCook.apply {
                    tvBabycookInfo.text = ""
                    // The first matching branch wins, so membership in RECIPE_CODE is checked
                    // before the single-code comparisons below.
                    when {
                        BabycookCode.RECIPE_CODE.contains(element) -> {
                            when (lastEvent) {
                                // A recipe code right after EndOfRecipe stores the chosen weight
                                // into recipe.portionSize, shares the recipe through
                                // currentBabycookRecipe and opens the smart step screen.
                                BabycookCode.EndOfRecipe -> {
                                    recipe.portionSize = portionQuantity
                                    smartBabycookViewModel.currentBabycookRecipe = recipe
                                    goToBabycookStepByStepActivity(babycook)
                                }
                                else -> {
                                    // Otherwise, a fourth parameter of 65535 simply closes the
                                    // sheet.
                                    when ((element.parameters[3] as Number).toInt()) {
                                        65535 -> {
                                            dialog.dismiss()
                                        }
                                        else -> {
                                            val currentBabycookRecipe = smartBabycookViewModel.currentBabycookRecipe
                                            // The first parameter is compared with the shared
                                            // recipe's ID. A match offers to open the step screen
                                            // for the running recipe; anything else shows an error
                                            // dialog that closes the sheet.
                                            if (currentBabycookRecipe != null && (element.parameters[0] as Number).toInt() == currentBabycookRecipe.recipeID) {
                                                tvBabycookInfo.setText(R.string.babycook_info_recipe_in_progress)
                                                createDialog(
                                                    R.string.dialog_babycook_recipe_in_progress_title,
                                                    R.string.dialog_babycook_recipe_in_progress_description,
                                                    android.R.string.ok,
                                                    R.color.colorPrimary,
                                                    {
                                                        goToBabycookStepByStepActivity(babycook)
                                                    },
                                                    {
                                                        bottomSheetDialog?.dismiss()
                                                    }
                                                )
                                            } else {
                                                tvBabycookInfo.text = ""
                                                createDialog(
                                                    R.string.dialog_babycook_an_error_occur,
                                                    R.string.babycook_info_babycook_not_on_main_screen,
                                                    android.R.string.ok,
                                                    R.color.colorPrimary,
                                                    {
                                                        bottomSheetDialog?.dismiss()
                                                    },
                                                    {
                                                        bottomSheetDialog?.dismiss()
                                                    },
                                                    false
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // EndOfRecipe alone only shows the synchronised layout; the next recipe
                        // code then takes the branch above.
                        element == BabycookCode.EndOfRecipe -> {
                            bindingHolder.babycookSynchronisedLayout.visibility = View.VISIBLE
                        }
                        // A state error stops all further event handling for this activity and
                        // offers only closing the sheet.
                        element == BabycookCode.BabycookStateError -> {
                            smartBabycookViewModel.babycookEvent.removeObservers(this@RecipeDetailActivity)
                            tvBabycookInfo.text = ""
                            createDialog(
                                R.string.dialog_babycook_an_error_occur,
                                R.string.babycook_info_babycook_not_on_main_screen,
                                android.R.string.ok,
                                R.color.colorPrimary,
                                {
                                    bottomSheetDialog?.dismiss()
                                },
                                {
                                    bottomSheetDialog?.dismiss()
                                },
                                false
                            )
                        }
                        // Any code in ERROR_CODE is handled the same way, but the dialog text is
                        // that code's description.
                        BabycookCode.ERROR_CODE.contains(element) -> {
                            smartBabycookViewModel.babycookEvent.removeObservers(this@RecipeDetailActivity)
                            tvBabycookInfo.text = ""
                            createDialog(
                                R.string.dialog_babycook_an_error_occur,
                                element.description,
                                android.R.string.ok,
                                R.color.colorPrimary,
                                {
                                    bottomSheetDialog?.dismiss()
                                },
                                {
                                    bottomSheetDialog?.dismiss()
                                },
                                false
                            )
                        }
                        // Loading codes show the send-request text, and connection codes show
                        // their own description.
                        BabycookCode.LOADING_CODE.contains(element) ->
                            tvBabycookInfo.text =
                                getString(R.string.babycook_info_send_request)
                        BabycookCode.CONNEXION_CODE.contains(element) -> {
                            tvBabycookInfo.setText(element.description)
                        }
                        // Success leads directly to sendRecipe.
                        element == BabycookCode.Success -> sendRecipe(babycook)
                        element == BabycookCode.UserId -> {
                            tvBabycookInfo.setText(R.string.babycook_info_beaba_and_me_configuration)
                            // Integer.MAX_VALUE as the first parameter leads straight to
                            // sendAddUser with the signed-in user's ID and name. A different ID
                            // asks the user first, and the same ID sends the recipe.
                            if ((element.parameters[0] as Number).toInt() == Integer.MAX_VALUE) {
                                smartBabycookViewModel.sendAddUser(
                                    babycook,
                                    (userViewModel.user?.userID as RemoteID.RealID).id,
                                    userViewModel.user!!.username
                                )
                            } else if ((element.parameters[0] as Number).toInt() != (userViewModel.user?.userID as RemoteID.RealID).id) {
                                // "Yes" sends the add-user request and "No" sends the recipe
                                // without changing the device's user.
                                createDialogPositiveNegative(element.description,
                                    R.string.dialog_babycook_user_already_added,
                                    R.string.dialog_button_yes,
                                    R.string.dialog_button_no,
                                    R.color.colorPrimary,
                                    R.color.black__50,
                                    R.color.black__30,
                                    onButtonClick = {
                                        smartBabycookViewModel.sendAddUser(
                                            babycook,
                                            (userViewModel.user?.userID as RemoteID.RealID).id,
                                            userViewModel.user!!.username
                                        )
                                    },
                                    onCancelButtonClick = {
                                        sendRecipe(babycook)
                                    })
                            } else {
                                sendRecipe(babycook)
                            }
                        }
                    }
                    // Loading is released after EndOfRecipe, BabycookIsNotOnMainScreen or any
                    // error code; other codes leave the device marked as loading.
                    if (element == BabycookCode.EndOfRecipe || element == BabycookCode.BabycookIsNotOnMainScreen || BabycookCode.ERROR_CODE.contains(element)) {
                        setBabycookLoading(false, searchButton, null)
                    }
                    // Must be stored after the when above, so the next event sees this one as the
                    // previous event.
                    lastEvent = element
                    // Each handled code is followed by null through addBabycookCode; null elements
                    // are skipped by the let above.
                    smartBabycookViewModel.addBabycookCode(null)
                }
            }
        }
    }

    /**
     * Only the device name is passed; the step screen gets the recipe through the shared
     * smartBabycookViewModel.currentBabycookRecipe.
     */
    fun goToBabycookStepByStepActivity(babycook: Babycook) {
        val stepIntent = Intent(this, SmartBabycookStepActivity::class.java)
        stepIntent.putExtra("arg_babycook_name", babycook.name)
        startActivity(stepIntent)
    }

    /**
     * A null name clears the adapter's loading marker; the search button is disabled exactly while
     * loading.
     */
    fun setBabycookLoading(isLoading: Boolean, searchButton: View, babycookName: String?) {
        this@RecipeDetailActivity.babycookAdapter.submitBabycookLoadingName(babycookName)
        searchButton.isEnabled = !isLoading
    }

    /**
     * The texture is sent as the spinner position plus one, along with the current recipe and
     * childID, which may be null.
     */
    fun sendRecipe(babycook: Babycook) {
        Log.d("RecipeDetailActivity.kt", "sendRecipe: ${babycook.ip}")
        smartBabycookViewModel.sendRecipe(
            recipe,
            binding.spRecipeTexture.selectedItemPosition + 1,
            childID,
            babycook
        )
    }

    /**
     * Accepts totals from 150 to 600 inclusive. For example, 4 portions of 150 give 600 and pass,
     * while 5 portions of 150 give 750 and fail.
     */
    private fun isTotalQuantityValid(portion: Int, quantity: Float): Boolean {
        return (quantity * portion).let {
            it in 150.0f..600.0f
        }
    }
}
