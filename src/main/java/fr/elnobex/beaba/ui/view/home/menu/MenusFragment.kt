/*
 * Shows one child's weekly meal plan and lets the user edit it. onStart sets up the toolbar, the
 * day selector and the progress bar, then calls subscribeUI. subscribeUI reads the children from
 * ChildViewModel, picks one and asks MenuViewModel for that child's menu. The selected day is
 * drawn by initMenuRecyclerView, which reuses one MenuAdapter. The adapter's callbacks
 * (regenerate, remove, replace, add to shopping list, open detail) all end by re-entering
 * initMenuRecyclerView with the returned DailyMenu. The view models are scoped to the activity.
 * The chosen child index lives in the companion, so every instance shares it until onDestroy
 * resets it.
 */
package fr.elnobex.beaba.ui.view.home.menu

import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.exception.ApiException
import fr.elnobex.beaba.data.model.ChildPlaceholderVariant
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.utility.setVisible
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.ShoppingListViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentMenusBinding
import fr.elnobex.beaba.ui.extension.getApplicationContext
import fr.elnobex.beaba.ui.extension.applyFontToItems
import fr.elnobex.beaba.ui.extension.childFormattedAge
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.fullOf
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.info
import fr.elnobex.beaba.ui.extension.makeToast
import fr.elnobex.beaba.ui.extension.moveToRecipeDetail
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.extension.sp
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.menu.adapter.MenuAdapter
import fr.elnobex.beaba.ui.view.home.menu.adapter.MenuDecoration
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity

class MenusFragment : Fragment(), LifecycleObserver {

  internal lateinit var binding: FragmentMenusBinding

  /**
   * Read once in onCreate and passed to every getChildMenu and generateNewMenuOnDate call, so all
   * menu requests from this instance use the same mode.
   */
  private var isSmart: Boolean = false

  /**
   * Built on the first initMenuRecyclerView call and kept. Later calls only swap its dailyMenu and
   * refresh, so the four callbacks are created only once.
   */
  internal var menuAdapter: MenuAdapter? = null

  /**
   * The provider uses the host activity as owner, so fragments of the same activity share this
   * instance. The lazy body runs on first access and throws IllegalStateException if the fragment
   * is not attached at that moment.
   */
  private val childViewModel by lazy {
    ViewModelProvider(
        this.activity ?: throw IllegalStateException("Activity is not attached"),
        ViewModelFactory(
            this.activity ?: throw IllegalStateException("Activity is not attached")))
    .get(
        ChildViewModel::class
            .java)
  }

  private val shoppingListViewModel by lazy {
    ViewModelProvider(
        this.activity ?: throw IllegalStateException("Activity is not attached"),
        ViewModelFactory(
            this.activity ?: throw IllegalStateException("Activity is not attached")))
    .get(
        ShoppingListViewModel::class
            .java)
  }

  /**
   * On first access from this fragment instance, apply re-points the shared view model's onLoading
   * and onError at this fragment's methods, replacing whatever an earlier instance had set.
   */
  internal val menuViewModel by lazy {
    ViewModelProvider(
        this.activity ?: throw IllegalStateException("Activity is not attached"),
        ViewModelFactory(
            this.activity ?: throw IllegalStateException("Activity is not attached")))
    .get(
        MenuViewModel::class
            .java)
    .apply {
      // Loading state drives the "preparing menu" placeholder rather than the bar at the top.
      onLoading = { isLoading -> showPrepareMenuPlaceHolder(isLoading) }

      onError = { error -> showError(error) }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    hideKeyboard()
    isSmart = getApplicationContext().babyCookSmart
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // binding is lateinit, so any method that touches it before this runs throws
    // UninitializedPropertyAccessException.
    binding = FragmentMenusBinding.inflate(inflater, container, false)
    return binding.root
  }

  /**
   * Only called once displayPlaceHolder(false) has called setHasOptionsMenu(true), so the
   * shopping-list actions appear only after a menu has been shown.
   */
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_menu, menu)

    // Falls back to the default typeface and black when the fragment has no context.
    val menuFontFace = context?.getCompatFont(R.font.omnes_medium) ?: Typeface.DEFAULT
    val menuFontColor = context?.getCompatColor(R.color.dark) ?: Color.BLACK

    menu.applyFontToItems(menuFontFace, menuFontColor)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_add_day_to_shopping_list ->
          view?.let {
            // The day action sends a one-element array holding the selected date. The week action
            // below sends every date in dateList, so both share one view-model call.
            val menuToAdd = arrayOf(binding.dayOfWeekLayout.currentDateSelected)
            menuViewModel.addMenuToShoppingList(menuToAdd) {
              // view is checked again inside the callback because the result can arrive after the
              // view is gone, and a Snackbar needs a live view.
              view?.let {
                Snackbar.make(
                        it,
                        R.string.menu_menu_add_day_to_shopping_list_success,
                        Snackbar.LENGTH_SHORT)
                    .show()
              }
            }
          }
      R.id.action_add_week_to_shopping_list ->
          view?.let {
            val weekMenuToAdd = binding.dayOfWeekLayout.dateList.toTypedArray()

            menuViewModel.addMenuToShoppingList(weekMenuToAdd) {
              view?.let {
                Snackbar.make(
                        it,
                        R.string.menu_menu_add_week_to_shopping_list_success,
                        Snackbar.LENGTH_SHORT)
                    .show()
              }
            }
          }
    }

    // The super result is returned even for the two handled ids.
    return super.onOptionsItemSelected(item)
  }

  /**
   * The cast throws ClassCastException if the fragment is hosted by any activity other than
   * HomeActivity.
   */
  fun initToolBar() {
    (activity as HomeActivity).apply {
      setToolBarAttributes(TAG)
      setFloatingVisibility(View.GONE)
    }
  }

  private fun iniDayOfWeekLayout() {
    // Choosing a day loads the current child's menu for that date and rebinds the list with the
    // single DailyMenu returned.
    binding.dayOfWeekLayout.addOnDayOfWeekClickListener { date ->
      menuViewModel.getCurrentChildMenuAtDate(date) { dailyMenu ->
        initMenuRecyclerView(dailyMenu)
      }
    }
  }

  private fun initProgressBar() {
    binding.menuProgressBar.apply {
      // The result of fullOf(8) is the outer radii array. RoundRectShape expects eight values, an
      // x and y radius for each corner.
      val cornerRadii = dpF(8).fullOf(8)

      background =
          ShapeDrawable(
                  RoundRectShape(
                      cornerRadii, RectF(0f, 0f, width.toFloat(), height.toFloat()), null))
              .apply {
                paint.color = context.getCompatColor(R.color.cool_grey)
                // An alpha of 32 out of 255 gives a faint grey track behind the bar.
                paint.alpha = 32
              }

      hide()
    }
  }

  private fun subscribeUI() {
    // Everything below runs in the children callback, so the choice of child and the visible
    // layout depend on that list.
    childViewModel.getAllChildren { children ->
      if (children.isEmpty().not()) {
        // An explicit KEY_CHILD_ID argument wins. Among children whose RealID equals it, the last
        // one is taken. If there are no arguments or no match, the elvis falls back to
        // children[currentChildPosition]. Example: argument 12 with ids [5, 12] selects the second
        // child; no arguments and position 0 selects the first. The cast throws ClassCastException
        // for any other RemoteID variant.
        val selectedChild =
            arguments?.getInt(KEY_CHILD_ID)?.let { childId ->
              children
                  .filter { childWithItsAllergy ->
                    childId == (childWithItsAllergy.child.childID as RemoteID.RealID).id
                  }
                  .map { childWithItsAllergy -> childWithItsAllergy.child }
                  .lastOrNull()
            } ?: children[currentChildPosition].child

        // Set FAB
        binding.menuExtendedFab.apply {
          setFabText(getString(R.string.child_picker_view_child_name_label_format, selectedChild?.name ?:  children[currentChildPosition].child.name))

          // This uses plain let rather than ?.let, so the block also runs with a null uri and then
          // shows a random placeholder image.
          selectedChild?.picture?.uri.let { picture ->
            if (picture == null){
              setLeftImageFromResource(ChildPlaceholderVariant.randomValue())
            } else{
              setLeftImageFromUrl(picture)
            }
          }

          // The FAB opens the picker with this same list, so picker positions line up with list
          // indexes.
          setOnClickListener {
            createAndShowChildBottomSheet(children)
          }
        }

        // Below 4, as returned by childFormattedAge, the day selector, list and add-child
        // placeholder are hidden. The too-young placeholder is shown instead. The FAB stays
        // visible so another child can still be chosen.
        if (selectedChild?.dateOfBirth.childFormattedAge() < 4) {
          binding.dayOfWeekLayout.visibility = View.GONE
          binding.menuRecyclerView.visibility = View.GONE
          binding.placeHolderLayout.root.visibility = View.GONE
          binding.childFourMonthPlaceholder.apply {
            root.visibility = View.VISIBLE
            tvPlaceholderTitle.text = resources.getString(R.string.label_child_too_young_title)
            tvPlaceholderDescription.text = resources.getString(R.string.label_child_too_young_menu_description)
          }
          binding.menuExtendedFab.visibility = View.VISIBLE
        } else {
          // Display menu recyclerView
          menuViewModel.getChildMenu(
              (selectedChild?.childID as RemoteID.RealID).id,
              isSmart) { dailyMenu ->
                initMenuRecyclerView(dailyMenu[binding.dayOfWeekLayout.currentPosition])
                // Besides hiding the placeholder, this turns on the options menu.
                displayPlaceHolder(false)
              }
        }
      } else { // No child
        // When there are no children, the loading placeholder is cleared first so the add-child
        // placeholder can take over the same layout.
        showPrepareMenuPlaceHolder(false) // Hide loading
        displayPlaceHolder(true)
      }
    }
  }

  /**
   * onStart runs each time the fragment becomes visible again, so the listeners and the children
   * request are set up again each time.
   */
  override fun onStart() {
    super.onStart()
    initToolBar()
    iniDayOfWeekLayout()
    initProgressBar()
    subscribeUI()
  }

  internal fun initMenuRecyclerView(data: DailyMenu) {
    binding.menuRecyclerView.apply {
      layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
      // Without this guard, each call would add another MenuDecoration and the spacing would stack
      // up.
      if (itemDecorationCount == 0) {
        addItemDecoration(MenuDecoration())
      }
      // If an adapter exists, it is reused with the new data. Otherwise one is built with four
      // callbacks and stored through also.
      adapter =
          menuAdapter?.apply {
            dailyMenu = data
            notifyDataSetChanged()
          }
              ?: MenuAdapter(
                      data,
                      { type, view ->
                        val rotate =
                            AnimationUtils.loadAnimation(view.context, R.anim.rotate).apply {
                              fillAfter = true // Keep rotation after animation
                            }

                        // Skipped when the view is gone, because the request reads binding and
                        // rebinds the list.
                        this@MenusFragment.view?.let {
                          menuViewModel.generateNewMenuOnDate(
                              binding.dayOfWeekLayout.currentDateSelected,
                              arrayOf(type),
                              { isLoading ->
                                if (isLoading) view.startAnimation(rotate) else view.clearAnimation()
                              },
                              isSmart,
                              { dailyMenu -> initMenuRecyclerView(dailyMenu) })
                        }
                      },
                      { recipe, type, menuItem ->
                        when (menuItem.itemId) {
                          R.id.menu_item_add_to_shopping_list -> {
                            // The child id comes from currentChildMenu.first.
                            // ShoppingListAddedSnackbar gets the fragment and recipe to report
                            // success; failures are only logged.
                            shoppingListViewModel.addRecipeIngredientList(
                                menuViewModel.currentChildMenu.first,
                                recipe.recipeID,
                                this@MenusFragment::showProgressBar,
                                ShoppingListAddedSnackbar(this@MenusFragment, recipe),
                                { Log.e(TAG, "addRecipeIngredientList: $it") })
                          }
                          R.id.menu_item_remove -> {
                            try {
                              // The meal is removed by mealRecipeId for the selected date, and the
                              // updated day is drawn again. The try around the call logs an
                              // exception instead of letting it crash the screen.
                              menuViewModel.deleteRecipeFromMenu(
                                  recipe.mealRecipeId,
                                  binding.dayOfWeekLayout.currentDateSelected) { dailyMenu ->
                                    initMenuRecyclerView(dailyMenu)
                                  }
                            } catch (e: Exception) {
                              Log.e(TAG, "initMenuRecyclerView: ", e)
                            }
                          }
                          R.id.menu_item_replace_by -> {
                            // The replacement screen gets the child id, meal recipe id and meal
                            // type id as a bundle.
                            findNavController().navigate(
                                R.id.action_navigation_menus_to_recipeReplacementFragment,
                                bundleOf(
                                    KEY_CHILD_ID to menuViewModel.currentChildMenu.first,
                                    "key_meal_recipe_id" to recipe.mealRecipeId,
                                    "key_meal_type_id" to type.id))
                          }
                          else -> throw IllegalArgumentException("Not a component of this PopupMenu")
                        }
                        // Reached only after a handled item. Returning true tells the popup the
                        // click was consumed.
                        info(
                            TAG,
                            getString(type.stringRes) +
                                ": " +
                                recipe.name)

                        true
                      },
                      { leasedRecipe, backgroundImage, _ ->
                        Log.d("MenusFragment.kt", "initMenuRecyclerView: $leasedRecipe")
                        // The third callback opens the recipe detail for the current child with
                        // the source label "RECIPE".
                        moveToRecipeDetail(
                            leasedRecipe,
                            backgroundImage,
                            menuViewModel.currentChildMenu.first,
                            "RECIPE",
                            null,
                            false)
                      },
                      {
                        // The fourth callback regenerates the whole selected day. The top progress
                        // bar is shown before the request and hidden in its callback before the
                        // list is rebound.
                        showProgressBar(true)
                        menuViewModel.generateNewMenuOnDate(
                            binding.dayOfWeekLayout.currentDateSelected,
                            isSmart = isSmart) { dailyMenu ->
                              showProgressBar(false)
                              initMenuRecyclerView(dailyMenu)
                            }
                      })
                  .also { menuAdapter = it }

      // Set here because the too-young branches hide the list, and the picker path never shows it
      // again except through this call.
      visibility = View.VISIBLE
    }
  }

  internal fun showProgressBar(show: Boolean) {
    view?.let {
      // begin the transition only with the FrameLayout (fab/placeholder) layout
      TransitionManager.beginDelayedTransition(it as FrameLayout)

      if (show) {
        binding.menuProgressBar.show()
      } else {
        binding.menuProgressBar.hide()
      }
    }
  }

  /**
   * The list rows are laid out as header at 0, children at 1..n and footer at n+1. With 3
   * children, positions 1 to 3 map to indexes 0 to 2 and position 4 opens onboarding.
   */
  private fun createAndShowChildBottomSheet(children: List<ChildWithItsAllergy>) {
    val bottomSheet = BottomSheetDialog(requireContext())

    val mLv =
        ListView(bottomSheet.context).also { lv ->
            AppCompatTextView(lv.context)
                .apply {
                  // Add the header/Title
                  layoutParams =
                      AbsListView.LayoutParams(
                          AbsListView.LayoutParams.MATCH_PARENT,
                          dp(48) + sp(16) /*We generate the magic number*/)
                  text = context.getString(R.string.recipes_child_picker_title)
                  textSize = 16F
                  setBackgroundColor(context.getCompatColor(R.color.white))
                  setTextColor(context.getCompatColor(R.color.cool_grey))
                  typeface = context.getCompatFont(R.font.omnes_medium)
                  setPadding(dp(16), 0, 0, 0)
                  gravity = Gravity.CENTER_VERTICAL
                }
                .apply { lv.addHeaderView(this) }

            lv.adapter = ChildListAdapter(children, lv)

            // Add footer/ add a new child item
            AppCompatTextView(lv.context)
                .apply {
                  layoutParams =
                      AbsListView.LayoutParams(
                          AbsListView.LayoutParams.MATCH_PARENT,
                          dp(48) + sp(16) /*We generate the magic number*/)
                  text = context.getString(R.string.bottom_sheet_menu_add_child)
                  textSize = 16F
                  setTextColor(context.getCompatColor(R.color.dark))
                  setPadding(dp(24), 0, 0, 0)
                  setCompoundDrawablesRelativeWithIntrinsicBounds(
                      context.getCompatDrawable(R.drawable.ic_plus_button), null, null, null)
                  compoundDrawablePadding = dp(24)
                  typeface = context.getCompatFont(R.font.omnes_medium)
                  gravity = Gravity.CENTER_VERTICAL
                }
                .apply { lv.addFooterView(this) }
          }
          .apply {
            // A header click matches none of the branches but still reaches the dismiss at the
            // end.
            setOnItemClickListener { _, _, position, _ ->
              if (position != 0) { // Not Header
                if (position in 1..children.size) {
                  // This writes the shared companion index, so a new instance without arguments
                  // starts from this child until onDestroy resets it.
                  currentChildPosition = position - 1
                  // Only update the UI while the fragment view still exists
                  view?.let {
                    binding.menuExtendedFab.apply {
                      setFabText(resources.getString(R.string.child_picker_view_child_name_label_format,
                          children[currentChildPosition].child.name))
                      setLeftImageFromUrl(children[currentChildPosition].child.picture?.uri)
                    }
                    // This applies the same below-4 rule as subscribeUI. In the else branch the
                    // list is made visible again by initMenuRecyclerView rather than here.
                    if (children[currentChildPosition].child.dateOfBirth.childFormattedAge() < 4) {
                      binding.dayOfWeekLayout.visibility = View.GONE
                      binding.menuRecyclerView.visibility = View.GONE
                      binding.placeHolderLayout.root.visibility = View.GONE
                      binding.childFourMonthPlaceholder.apply {
                        root.visibility = View.VISIBLE
                        tvPlaceholderTitle.text = it.resources.getString(R.string.label_child_too_young_title)
                        tvPlaceholderDescription.text = it.resources.getString(R.string.label_child_too_young_menu_description)
                      }
                    } else {
                      binding.dayOfWeekLayout.visibility = View.VISIBLE
                      binding.placeHolderLayout.root.visibility = View.GONE
                      binding.childFourMonthPlaceholder.root.visibility = View.GONE

                      // This overload also takes MenuLoadingVisibilityListener, which is built
                      // from the fragment, the list and the picker position.
                      menuViewModel.getChildMenu(
                          (children[currentChildPosition].child.childID as RemoteID.RealID).id,
                          isSmart,
                          MenuLoadingVisibilityListener(this@MenusFragment, children, position),
                          { dailyMenu -> initMenuRecyclerView(dailyMenu[binding.dayOfWeekLayout.currentPosition]) })
                    }
                  }
                } else if (position == children.size + 1) {
                  // The intent gets MenuNavigationExtra applied before the onboarding activity
                  // starts.
                  with(Intent(requireContext(), OnBoardingActivity::class.java).apply(MenuNavigationExtra)) {
                    startActivity(this, null)
                  }
                }
              }

              // The sheet closes after every click, whichever row was tapped.
              bottomSheet.dismiss()
            }
          }

    bottomSheet.setContentView(mLv)
    bottomSheet.show()
  }

  internal fun displayPlaceHolder(isNeeded: Boolean) {
    // Does nothing without a view. The root must be a FrameLayout so the visibility swap is
    // animated.
    view?.let {
      // begin the transition only with the FrameLayout (fab/placeholder) layout
      TransitionManager.beginDelayedTransition(it as FrameLayout)

      if (isNeeded) {
        binding.placeHolderLayout.apply {
          root.visibility = View.VISIBLE
          placeHolderDescriptionTextView.setText(R.string.fragment_menu_place_holder_description)
          placeHolderAddChildFab.setOnClickListener {
            // This entry uses PlaceHolderNavigationExtra, unlike the picker footer, which applies
            // MenuNavigationExtra.
            with(Intent(requireContext(), OnBoardingActivity::class.java).apply(PlaceHolderNavigationExtra)) {
              startActivity(this, null)
            }
          }
        }
        // Hide the menu content
        binding.menuRecyclerView.visibility = View.GONE
        binding.dayOfWeekLayout.visibility = View.GONE
        // The FAB is hidden too, because with no child there is nothing to pick.
        binding.menuExtendedFab.visibility = View.GONE
      } else {
        // Enable the options menu
        setHasOptionsMenu(true)

        binding.placeHolderLayout.root.visibility = View.GONE

        // Show fragment menu
        binding.menuRecyclerView.visibility = View.VISIBLE
        binding.dayOfWeekLayout.visibility = View.VISIBLE
        binding.menuExtendedFab.visibility = View.VISIBLE
      }
    }
  }

  internal fun showPrepareMenuPlaceHolder(isLoading: Boolean) {
    // This runs from the view-model onLoading callback and touches binding without checking for a
    // view. The placeholder's parent must be a FrameLayout.
    binding.placeHolderLayout.apply {
      root.setVisible(isLoading)

      // begin the transition only with the parent FrameLayout
      TransitionManager.beginDelayedTransition(binding.placeHolderLayout.root.parent as FrameLayout)

      if (isLoading) {
        placeHolderDescriptionTextView.setText(R.string.fragment_menu_loading_description)
        // INVISIBLE keeps the button's space, so the text does not jump when the button returns.
        placeHolderAddChildFab.visibility = View.INVISIBLE
        placeHolderProgressBar.visibility = View.VISIBLE
        placeHolderProgressBar.isIndeterminate = true
      } else {
        placeHolderAddChildFab.visibility = View.VISIBLE
        placeHolderProgressBar.visibility = View.GONE
      }
    }
  }

  internal fun showError(error: Throwable) {
    // A toast is shown only for an ApiException that carries a message. Every other error is only
    // logged.
    if (error is ApiException && error.errorMessage != null) {
      Log.e(TAG, "onError: ", error)
      context?.makeToast(error.errorMessage)
    } else {
      Log.e(TAG, "showError: ", error)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // The companion index survives instance changes, so it is reset here to make the next fresh
    // fragment start from the first child.
    currentChildPosition = 0
  }

  companion object {
    private const val TAG = "MenusFragment"

    // Default value
    internal var currentChildPosition = 0

    const val KEY_CHILD_ID = "key_child_id"

    /**
     * The argument set here is the one subscribeUI prefers over currentChildPosition.
     */
    fun newInstance(childId: Int): MenusFragment {
      return MenusFragment().apply { arguments = bundleOf(KEY_CHILD_ID to childId) }
    }
  }
}
