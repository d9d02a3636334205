/*
 * Shows the user's children as a swipeable carousel with the selected child's name, age, diet and
 * allergies beneath it, and lets the user edit these fields, change a child's photo or remove a
 * child. onStart wires up the toolbar, pager, click targets and remove button. onResume then loads
 * every child from ChildViewModel, and onGetChildSuccess fills either the carousel or an
 * empty-state placeholder. Each edit opens OnBoardingActivity after storing the target child in
 * the activity-scoped ChildViewModel. Photo changes go through the camera or gallery and come back
 * through onActivityResult.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewpager.widget.ViewPager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.LocalizedValue
import fr.elnobex.beaba.data.utility.setVisible
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.HomeViewModel
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentMyChildrenBinding
import fr.elnobex.beaba.ui.extension.applyFontToItems
import fr.elnobex.beaba.ui.extension.childFormattedAge
import fr.elnobex.beaba.ui.extension.createDialogPositiveNegative
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.fullOf
import fr.elnobex.beaba.ui.extension.generateAllChipsFromList
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.makeImagePicker
import fr.elnobex.beaba.ui.extension.makeToast
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.adapter.ChildrenPagerAdapter
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity
import kotlin.math.abs
import kotlin.math.max

class MyChildrenFragment : Fragment(), LifecycleObserver {

    companion object {
        private const val TAG = "MyChildrenFragment"

        fun newInstance() = MyChildrenFragment()

        /**
         * Page offset, in page widths from the centre, beyond which a page is fully shrunk and its
         * detail child is hidden and made non-interactive.
         */
        private const val INTERVAL_BOUND = 0.32f
        /**
         * Smallest scale a page reaches; pages beyond INTERVAL_BOUND stay at 75% size.
         */
        private const val MIN_SCALE_ON_CONTIGUOUS_PAGE = 0.75f

        /**
         * Used both as the activity request code and as the permission request code, so
         * onRequestPermissionsResult can reopen the same picker once access is granted.
         */
        const val MY_CHILDREN_ON_IMAGE_FROM_GALLERY_PICKED = 2001

        const val MY_CHILDREN_ON_IMAGE_FROM_CAMERA_PICKED = 2002
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentMyChildrenBinding

    /**
     * Created in initChildrenPager during onStart, which runs before onResume triggers the load
     * that assigns its children.
     */
    internal lateinit var childrenPagerAdapter: ChildrenPagerAdapter

    /**
     * Set when OnBoardingActivity returns result code 1101 and consumed by the next
     * onGetChildSuccess, which then jumps to the last child instead of restoring the previous
     * position.
     */
    private var createNewChild = false

    /**
     * Pager index restored after each reload, and the index whose child the diet, name and birth
     * date editors hand to the view model.
     */
    internal var currentChildSelectedPosition = 0

    /**
     * Controls the add_child action's visibility; it is true only while at least one child is
     * loaded.
     */
    private var menuVisible = false

    /**
     * All three view models are taken from the host activity's ViewModelProvider, so they are
     * shared with the activity and any other fragment using that owner. Each is created on first
     * access, which throws if the fragment is not attached.
     */
    internal val childViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, ViewModelFactory(it)).get(ChildViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    internal val menuViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, ViewModelFactory(it)).get(MenuViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    internal val homeViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, ViewModelFactory(it)).get(HomeViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMyChildrenBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_my_children, menu)
        // Re-evaluated whenever onGetChildSuccess calls invalidateOptionsMenu after changing
        // menuVisible.
        menu.findItem(R.id.add_child).isVisible = menuVisible
        // Falls back to the default typeface and black when the fragment has no context.
        val font = context?.getCompatFont(R.font.omnes_medium) ?: Typeface.DEFAULT
        val color = context?.getCompatColor(R.color.dark) ?: Color.BLACK
        menu.applyFontToItems(font, color)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.add_child -> {
                // Uses request code 1100; the returned result code 1101 is what onActivityResult
                // looks for.
                startActivityForResult(
                    Intent(requireContext(), OnBoardingActivity::class.java)
                        .apply(OnOptionsItemSelectedNavigationIntent),
                    1100,
                    null
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Branches on the result code first. RESULT_OK results are then dispatched by request
        // code, while 1101 is matched for any request.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    MY_CHILDREN_ON_IMAGE_FROM_GALLERY_PICKED -> {
                        onImageFromGalleryPicked(data)
                    }
                    MY_CHILDREN_ON_IMAGE_FROM_CAMERA_PICKED -> {
                        // Camera results go to the same handler as gallery results; it falls back
                        // to a stored URI when the returned intent carries no data.
                        onImageFromGalleryPicked(data)
                    }
                }
            }
            1101 -> {
                // Only flags the jump; the reload itself happens in onResume, which runs after the
                // activity returns.
                createNewChild = true
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A denied or empty result does nothing. A granted result with an unknown code is passed
        // to super.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                MY_CHILDREN_ON_IMAGE_FROM_GALLERY_PICKED -> openGallery()
                MY_CHILDREN_ON_IMAGE_FROM_CAMERA_PICKED -> openCamera()
                else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    private fun initToolBar() {
        // Does nothing unless the host is a ProfileActivity.
        val profileActivity = (activity as? ProfileActivity) ?: return
        // Animates the toolbar title and icon change with a fade and bounds change instead of
        // switching abruptly.
        TransitionManager.beginDelayedTransition(
            profileActivity.binding.profileToolbar,
            TransitionSet().addTransition(Fade()).addTransition(ChangeBounds())
        )
        profileActivity.binding.profileToolbar.apply {
            setTitle(R.string.onboarding_view_controllers_summary_title)
            setTitleTextColor(profileActivity.getCompatColor(R.color.dark))
            navigationIcon = profileActivity.getCompatDrawable(R.drawable.ic_arrow_back)
        }
    }

    private fun initPlaceholder() {
        binding.noChildPlaceholder.placeHolderTitleTextView.setText(R.string.my_children_searching_title)
        binding.noChildPlaceholder.placeHolderDescriptionTextView.setText(R.string.my_children_no_child_found_description)
    }

    private fun initChildrenPager() {
        binding.myChildrenViewPager.apply {
            // The adapter callback opens an image picker titled for editing or adding, depending
            // on isEdit. Its selection is handled by ChildrenPagerItemClickListener.
            childrenPagerAdapter = ChildrenPagerAdapter { isEdit, _ ->
                requireActivity().makeImagePicker(
                    isEdit,
                    if (isEdit) R.string.action_edit else R.string.bs_title_add_picture,
                    ChildrenPagerItemClickListener(this@MyChildrenFragment)
                ).show()
            }
            adapter = childrenPagerAdapter
            // Keeps up to 10 pages on each side attached, so the peeking neighbours are not torn
            // down and rebuilt while swiping.
            offscreenPageLimit = 10
            // Negative margin so the neighbouring pages peek in on both sides
            pageMargin = -(view?.width
                ?: 0) + dp(135)
            // Runs transformChildView for every attached page on each scroll step. No hardware
            // layer is requested.
            setPageTransformer(false, ::transformChildView, View.LAYER_TYPE_NONE)
            addOnPageChangeListener(
                object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        // Swiping updates the stored position and the detail section to the child
                        // now centred.
                        currentChildSelectedPosition = position
                        updateViewWithAChild(childrenPagerAdapter.children[position])
                    }
                }
            )
        }
    }

    private fun initSelectedDietLayout() {
        binding.selectedChildDietLayout.root.apply {
            // The ripple colour is the primary colour. The content is a 1px outlined rounded
            // rectangle, and the filled rounded rectangle acts as the mask that keeps the ripple
            // inside the 10px corners.
            val color = context?.let {
                ColorStateList.valueOf(it.getCompatColor(R.color.colorPrimary))
            }

            background = color?.let {
                RippleDrawable(
                    it,
                    ShapeDrawable(
                        RoundRectShape(
                            FloatArray(8) { 10F },
                            null,
                            null
                        )
                    ).apply {
                        paint.style = Paint.Style.STROKE
                        paint.color = context.getCompatColor(R.color.white_five)
                        paint.strokeWidth = 1F
                    },
                    ShapeDrawable(
                        RoundRectShape(
                            FloatArray(8) { 10F },
                            null,
                            null
                        )
                    )
                )
            }

            setOnClickListener {
                // Reads the pager directly rather than trusting the stored position, which may lag
                // if no page change was reported.
                currentChildSelectedPosition = binding.myChildrenViewPager.currentItem

                startActivity(
                    Intent(
                        requireContext(),
                        OnBoardingActivity::class.java
                    ).apply {
                        // The intent is filled by SelectedDietIntentFiller.
                        SelectedDietIntentFiller(this@MyChildrenFragment).invoke(this)
                        // The target child is also kept in the shared view model; it is set
                        // before the activity starts.
                        childViewModel.onBoardingChild =
                            childrenPagerAdapter.children[currentChildSelectedPosition].child
                    }
                )
            }
        }
    }

    private fun initEditName() {
        binding.selectedChildNameTextView.apply {
            isFocusable = true
            isClickable = true
            // With no content drawable, the text has no visible background at rest. The rounded
            // mask with an inset taken from the focused rect only bounds where the teal ripple
            // shows.
            background =
                RippleDrawable(
                    ColorStateList.valueOf(this.getCompatColor(R.color.greenish_teal)),
                    null,
                    ShapeDrawable(
                        RoundRectShape(
                            FloatArray(8) { dpF(16) },
                            RectF().apply { set(Rect().also { getFocusedRect(it) }) },
                            null
                        )
                    )
                )

            setOnClickListener {
                // Same flow as the diet editor, but with the intent filled by
                // EditNameIntentFiller.
                currentChildSelectedPosition = binding.myChildrenViewPager.currentItem

                startActivity(
                    Intent(
                        requireContext(),
                        OnBoardingActivity::class.java
                    ).apply {
                        EditNameIntentFiller(this@MyChildrenFragment).invoke(this)
                        childViewModel.onBoardingChild =
                            childrenPagerAdapter.children[currentChildSelectedPosition].child
                    }
                )
            }
        }
    }

    private fun initEditBirthDate() {
        binding.selectedChildAgeTextView.apply {
            isFocusable = true
            isClickable = true
            background =
                RippleDrawable(
                    ColorStateList.valueOf(this.getCompatColor(R.color.greenish_teal)),
                    null,
                    ShapeDrawable(
                        RoundRectShape(
                            FloatArray(8) { dpF(16) },
                            RectF().apply { set(Rect().also { getFocusedRect(it) }) },
                            null
                        )
                    )
                )

            setOnClickListener {
                // Same flow again, with EditBirthDateIntentFiller filling the intent.
                currentChildSelectedPosition = binding.myChildrenViewPager.currentItem

                startActivity(
                    Intent(
                        requireContext(),
                        OnBoardingActivity::class.java
                    ).apply {
                        EditBirthDateIntentFiller(this@MyChildrenFragment).invoke(this)
                        childViewModel.onBoardingChild =
                            childrenPagerAdapter.children[currentChildSelectedPosition].child
                    }
                )
            }
        }
    }

    private fun initExtendedFab() {
        binding.removeChildExtendedFab.setOnClickListener {
            // Only shows a confirmation dialog; the removal is left to
            // RemoveChildSheetClickListener when a button is pressed.
            context?.createDialogPositiveNegative(
                R.string.child_remove,
                R.string.child_remove_message,
                R.string.child_remove_yes,
                R.string.child_remove_no,
                R.color.darkish_pink,
                R.color.darkish_pink,
                R.color.colorPrimary,
                onButtonClick = RemoveChildSheetClickListener(this@MyChildrenFragment)
            )
        }
    }

    private fun initProgressBar() {
        // The bar starts hidden.
        binding.myChildrenProgressBar.hide()
        binding.myChildrenProgressBar.apply {
            // Its size is read here, during onStart. Before the first layout, width and height are
            // 0, so the inset rectangle is empty.
            background = ShapeDrawable(
                RoundRectShape(
                    dpF(8).fullOf(8),
                    RectF().apply {
                        right = binding.myChildrenProgressBar.width.toFloat()
                        bottom = binding.myChildrenProgressBar.height.toFloat()
                    },
                    null
                )
            ).apply {
                paint.color = context.getCompatColor(R.color.cool_grey)
                // Alpha 32 out of 255 makes the grey background roughly 12.5% opaque.
                paint.alpha = 32
            }
        }
    }

    /**
     * Runs on every start, so the adapter and all listeners are rebuilt each time the fragment
     * becomes visible again. It must finish before onResume loads data into childrenPagerAdapter.
     */
    override fun onStart() {
        super.onStart()
        initToolBar()
        initPlaceholder()
        initChildrenPager()
        initSelectedDietLayout()
        initEditName()
        initEditBirthDate()
        initExtendedFab()
        initProgressBar()
    }

    private fun getAllChildren() {
        // The first lambda receives the loaded list and the second any error.
        childViewModel.getAllChildrenAndTheirAllergies(
            { onGetChildSuccess(it) },
            { onGetChildFail(it) }
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, which is how edits made in OnBoardingActivity show up on
        // return.
        getAllChildren()
    }

    internal fun onGetChildSuccess(data: List<ChildWithItsAllergy>) {
        // Results that arrive after the fragment has been removed or detached are ignored. An
        // empty list goes to the placeholder branch instead.
        if (data.isNotEmpty() && isAdded && !isDetached) {
            // Assigned before any pager position is set, so the pager works against the new list.
            childrenPagerAdapter.children = data
            TransitionManager.beginDelayedTransition(binding.myChildRootView)
            binding.myChildContentRoot.setVisible(true)
            binding.removeChildExtendedFab.setVisible(true)
            binding.noChildPlaceholder.root.setVisible(false)
            // Shows the first child immediately. If the later setCurrentItem moves to another
            // page, onPageSelected replaces it.
            updateViewWithAChild(data[0])
            // Deferred until the pager has been laid out, so the fragment's width used for the
            // margin is known.
            binding.myChildrenViewPager.post {
                binding.myChildrenViewPager.apply {
                    setCurrentItem(0, false)
                    pageMargin = -(view?.width
                        ?: 0) + dp(135)
                    // A tiny fake drag forces the page transformer to run on the fresh pages
                    beginFakeDrag()
                    fakeDragBy(0.01f)
                    endFakeDrag()
                    // The smooth move fires onPageSelected when the page changes. ViewPager clamps
                    // an index past the end, so with 3 children a stored position of 4 lands on
                    // index 2.
                    setCurrentItem(if (createNewChild) data.size - 1 else currentChildSelectedPosition)
                    // Reset so that later reloads restore the user's position instead of jumping
                    // to the last child again.
                    createNewChild = false
                }
            }
            // Shows the add_child action now that at least one child exists.
            menuVisible = true
            requireActivity().invalidateOptionsMenu()
        } else if (isAdded && !isDetached) {
            // Clears the pager so no stale child pages remain behind the placeholder.
            childrenPagerAdapter.children = listOf()
            TransitionManager.beginDelayedTransition(binding.myChildRootView)
            binding.myChildContentRoot.setVisible(false)
            binding.removeChildExtendedFab.setVisible(false)
            binding.noChildPlaceholder.run {
                root.setVisible(true)
                placeHolderAddChildFab.setVisible(true)
            }
            binding.noChildPlaceholder.placeHolderTitleTextView.setText(R.string.my_children_no_child_found)
            // The listener is rebound on each empty result. Like the menu action, it launches
            // onboarding with request code 1100.
            binding.noChildPlaceholder.placeHolderAddChildFab.setOnClickListener {
                startActivityForResult(
                    Intent(
                        requireContext(),
                        OnBoardingActivity::class.java
                    ).apply(OnGetChildSuccessNavigationIntent),
                    1100,
                    null
                )
            }
            // Hides add_child, since the placeholder's own button takes its place.
            menuVisible = false
            requireActivity().invalidateOptionsMenu()
        }
    }

    internal fun onGetChildFail(t: Throwable) {
        // Failures are only logged and toasted; the current view is left as it was.
        Log.e(TAG, "onGetChildFail: ", t)
        context?.makeToast("An error occurred, see Log for more details")
    }

    internal fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no camera app resolves the intent, or createTempFile returns null, nothing is
        // launched and no feedback is shown.
        takePictureIntent.resolveActivity(requireActivity().packageManager)?.also {
            // The temp file is created for the child currently centred in the pager.
            childViewModel.createTempFile(requireContext(), binding.myChildrenViewPager.currentItem)
                ?.also { tempFileUri ->
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri)
                    // 2 MB
                    takePictureIntent.putExtra(
                        MediaStore.EXTRA_SIZE_LIMIT,
                        2097152
                    )
                    // Because EXTRA_OUTPUT is set, the photo is written to the temp URI.
                    // onImageFromGalleryPicked therefore needs its fallback when the returned
                    // intent has no data string.
                    startActivityForResult(
                        takePictureIntent,
                        MY_CHILDREN_ON_IMAGE_FROM_CAMERA_PICKED
                    )
                }
        }
    }

    internal fun openGallery() {
        // Asks for any image type through ACTION_GET_CONTENT, wrapped in a chooser.
        Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }.also {
            // Records the centred child in the shared view model before launching, so the view
            // model's state reflects that child when the result returns.
            childViewModel.onBoardingChild =
                childrenPagerAdapter.children[binding.myChildrenViewPager.currentItem].child
        }.also {
            startActivityForResult(
                Intent.createChooser(it, getString(R.string.title_child)),
                MY_CHILDREN_ON_IMAGE_FROM_GALLERY_PICKED
            )
        }
    }

    private fun onImageFromGalleryPicked(data: Intent?) {
        // Uses the returned data string first, then the stored child's picture URI, and throws
        // IllegalArgumentException when neither exists.
        val imageUri = data?.dataString
            ?: childViewModel.onBoardingChild?.picture?.uri
            ?: throw IllegalArgumentException("No data passed")
        // The first callback shows its argument's message, if it has one.
        childViewModel.updateImageOfChild(
            requireContext(),
            imageUri,
            {
                it.message?.also { message ->
                    showMessage(message)
                }
            },
            {
                // Redraws all pages so the new picture appears.
                binding.myChildrenViewPager.adapter?.notifyDataSetChanged()
            }
        )
    }

    /**
     * Fills the detail section below the pager for one child. It is called on load and on every
     * page change.
     */
    private fun updateViewWithAChild(childWithItsAllergies: ChildWithItsAllergy) {
        binding.selectedChildNameTextView.text = childWithItsAllergies.child.name
        binding.selectedChildAgeTextView.apply {
            val formattedAge =
                childFormattedAge(childWithItsAllergies.child.dateOfBirth)
            // formattedAge is treated as months. Example: 27 gives 2 years and 3 months; 0 uses
            // the month format with 0.
            val month = formattedAge % 12
            val year = formattedAge / 12
            // The three branches together cover every year and month combination, so the age text
            // is always replaced. For example, 12 gives month 0 and year 1 and uses the year-only
            // plural, while 5 gives year 0 and shows "5" months.
            if (year == 0) {
                text = resources.getString(
                    R.string.my_children_age_in_month_format,
                    month
                )
            } else if (month == 0 && year != 0) {
                text = resources.getQuantityString(
                    R.plurals.my_children_age_in_year_format,
                    year,
                    year
                )
            } else if (month != 0 && year != 0) {
                text = resources.getQuantityString(
                    R.plurals.my_children_age_in_year_and_month_format,
                    year,
                    year,
                    month
                )
            }
        }
        binding.selectedChildDietLayout.run {
            dietIconImageView.setImageResource(childWithItsAllergies.child.diet.thumbnailImage.resValue)
            // Diet title and description must be ResLocalizedValue; any other LocalizedValue
            // subtype makes these casts throw ClassCastException.
            dietNameTextView.setText((childWithItsAllergies.child.diet.title as LocalizedValue.ResLocalizedValue).localizedValue(requireContext()))
            dietDescriptionTextView.setText((childWithItsAllergies.child.diet.description as LocalizedValue.ResLocalizedValue).localizedValue(requireContext()))
        }
        binding.selectedChildAllergyChipGroup.apply {
            // One chip per allergy title, followed by a fixed 36dp add chip.
            generateAllChipsFromList(
                childWithItsAllergies.allergies.map {
                    it.localizedTitle.localizedValue
                }
            )
            // The add chip is appended after the generated chips, so it always comes last in the
            // group.
            addView(
                Chip(this.context).apply {
                    setChipDrawable(ChipDrawable.createFromResource(context, R.xml.chip_allergy_add))
                    layoutParams =
                        ViewGroup.LayoutParams(
                            dp(36),
                            dp(36)
                        )
                    setOnClickListener {
                        currentChildSelectedPosition = binding.myChildrenViewPager.currentItem

                        startActivity(
                            Intent(
                                requireContext(),
                                OnBoardingActivity::class.java
                            ).apply {
                                UpdateViewWithAChildIntent(this@MyChildrenFragment, childWithItsAllergies).invoke(this)
                                // Unlike the other editors, this one uses the child captured when
                                // the view was filled, not the pager's current item. The stored
                                // position is still refreshed just before.
                                childViewModel.onBoardingChild = childWithItsAllergies.child
                            }
                        )
                    }
                }
            )
            // 10dp gaps in both directions between chips, including around the add chip.
            chipSpacingHorizontal = dp(10)
            chipSpacingVertical = dp(10)
        }
    }

    /**
     * Position is the page's offset from the centre in page widths. Scale and the detail child's
     * alpha fall off linearly inside ±INTERVAL_BOUND and hold their minimum outside it.
     */
    private fun transformChildView(page: View, position: Float) {
        (page as ConstraintLayout).apply {
            when {
                // Page index 1 holds the per-page detail, which is disabled whenever the page is
                // off centre.
                position < -INTERVAL_BOUND -> {
                    scaleY = MIN_SCALE_ON_CONTIGUOUS_PAGE
                    scaleX = MIN_SCALE_ON_CONTIGUOUS_PAGE
                    getChildAt(1).run {
                        alpha = 0f
                        isClickable = false
                        isFocusable = false
                    }
                }
                position <= INTERVAL_BOUND -> {
                    // For example, at position 0.16 the scale is max(0.75, 0.84) = 0.84, and at
                    // 0.32 it is max(0.75, 0.68) = 0.75, matching the outer branches.
                    scaleY = max(MIN_SCALE_ON_CONTIGUOUS_PAGE, 1 - abs(position))
                    scaleX = max(MIN_SCALE_ON_CONTIGUOUS_PAGE, 1 - abs(position))
                    getChildAt(1).run {
                        // Fades over the same band. At 0.16 the alpha is 1 − 0.5 = 0.5, and at
                        // ±0.32 it reaches 0, so there is no jump at the boundary.
                        alpha = max(0F, 1 - abs(position / INTERVAL_BOUND))
                        isClickable = true
                        isFocusable = true
                    }
                }
                else -> {
                    scaleY = MIN_SCALE_ON_CONTIGUOUS_PAGE
                    scaleX = MIN_SCALE_ON_CONTIGUOUS_PAGE
                    getChildAt(1).run {
                        alpha = 0f
                        isClickable = false
                        isFocusable = false
                    }
                }
            }
            // Requests a redraw so the new scale and alpha show within the same scroll step.
            invalidate()
        }
    }
}
