/*
 * Shows the summary screen of recipe creation or editing inside RecipeCreationActivity: name,
 * preparation time in minutes, picture, flavour, dish type and season filters, steps, ingredients
 * and a validate menu action. Its state lives in the activity-owned creationViewModel. Filter taps
 * and picture picks write into that view model, and its onBoarding LiveData drive the screen back.
 * onCreate reads the recipe id and moderation flag from the activity intent. onViewCreated loads
 * an existing recipe once per activity, onStart wires the views and onResume subscribes the
 * observers. Validation reports through onBoardingNetworkState, which either finishes the activity
 * with a result or, for a pending-moderation update, offers to publish.
 */
package fr.elnobex.beaba.ui.view.creation.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.FlavourType
import fr.elnobex.beaba.data.network.Code
import fr.elnobex.beaba.data.network.NetworkState
import fr.elnobex.beaba.data.utility.setVisible
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentRecipeCreationResumeBinding
import fr.elnobex.beaba.ui.extension.createDialogPositiveNegative
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.makeImagePicker
import fr.elnobex.beaba.ui.extension.makeToast
import fr.elnobex.beaba.ui.extension.showKeyboard
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.extension.requestCameraPermission
import fr.elnobex.beaba.ui.extension.requestGalleryPermission
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity
import fr.elnobex.beaba.ui.view.creation.adapter.RecipeFilterAdapter
import fr.elnobex.beaba.ui.view.creation.adapter.RecipeResumeIngredientsAdapter

/**
 * With a recipeId the fragment edits an existing recipe: the delete action shows, the toolbar
 * title changes, and the id goes to validation, deletion and publishing. Without one it creates a
 * new recipe.
 */
class RecipeResumeFragment : Fragment() {

    private lateinit var binding: FragmentRecipeCreationResumeBinding

    private lateinit var ingredientsAdapter: RecipeResumeIngredientsAdapter

    /**
     * Null only when the activity intent carries no extras. Bundle.getInt returns 0 when extras
     * exist but the key is missing.
     */
    var recipeId: Int? = null
    private var isUpdatingPendingModerationRecipe: Boolean = false
    private var publishRecipeDialog: AlertDialog? = null

    /**
     * Each filter callback sets this before changing the view model, so the onBoardingRecipe
     * emission that follows skips rebinding the screen. That observer clears it again after every
     * emission.
     */
    var isFilterItemClick = false

    /**
     * Lazy so the cast runs on first use, after attach. The host must be a RecipeCreationActivity
     * or the cast throws.
     */
    private val creationViewModel by lazy {
        (activity as RecipeCreationActivity).creationViewModel
    }

    /**
     * Activity-scoped through ViewModelFactory and used here only to publish a recipe after a
     * pending-moderation update.
     */
    private val recipeViewModel by lazy {
        val act = activity ?: throw IllegalStateException("Fragment is not attached")
        ViewModelProvider(act, ViewModelFactory(act)).get(RecipeViewModel::class.java)
    }

    /**
     * Built at construction, but the callbacks only touch creationViewModel when the user toggles
     * an item, by which time the activity is attached. Flavour and dish type hold one value, so
     * unchecking removes it outright, while seasons add or remove the given season.
     */
    internal val recipeTypeAdapter = RecipeFilterAdapter.Builder()
        .addOnFlavourTypeChecked { flavourType, isChecked ->
            isFilterItemClick = true
            if (isChecked)
                creationViewModel.setFlavourType(flavourType)
            else
                creationViewModel.removeFlavourType()
        }.addOnDishTypeChecked { dishType, isChecked ->
            isFilterItemClick = true
            if (isChecked)
                creationViewModel.setDishType(dishType)
            else
                creationViewModel.removeDishType()
        }.addOnSeasonChecked { season, isChecked ->
            isFilterItemClick = true
            if (isChecked)
                creationViewModel.addSeason(season)
            else
                creationViewModel.removeSeason(season)
        }.build()

    /**
     * Null until onCreateOptionsMenu runs, which is why every use goes through ?.
     */
    private var validateMenuItem: MenuItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every method that touches binding relies on this assignment, so none may run before
        // onCreateView.
        return FragmentRecipeCreationResumeBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, neither onCreateOptionsMenu nor onOptionsItemSelected would be called for
        // this fragment.
        setHasOptionsMenu(true)
        recipeId = activity?.intent?.extras?.getInt("recipeId")
        isUpdatingPendingModerationRecipe = activity?.intent?.extras?.getBoolean("updatingPendingModerationRecipe",false) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as RecipeCreationActivity
        // The flag lives on the activity, so a fragment view rebuilt on the way back from a step
        // screen does not refetch. It is set in both the success and failure callbacks, so a
        // failed load is not retried either.
        if (!activity.isRecipeAPiCalled) {
            recipeId?.let { id ->
                creationViewModel.getRecipeOverview(id, requireContext(), null, { recipe ->
                    activity.isRecipeAPiCalled = true
                    binding.recipeResumeName.setText(recipe.name)
                    // The time is shown wrapped in minutes_string, and onOptionsItemSelected and
                    // the duration field both strip that wrapping again.
                    binding.recipeResumeTime.setText(getString(R.string.minutes_string, recipe.preparationTime.toString()))

                    recipeTypeAdapter.apply {
                        setDishTypes(recipe.dishType)
                        recipe.isSalted?.let { isSalted ->
                            setIsSalted(if (isSalted) FlavourType.Salted else FlavourType.Sweetened)
                        }
                        setSeasons(recipe.seasons)
                    }

                    // Reattaches the adapter to the recycler view once the loaded filter values
                    // are in place.
                    initFilters()
                }, {
                    activity.isRecipeAPiCalled = true
                })
            }
        }

        recipeId?.let { id ->
            val viewRecipe = binding.viewRecipe
            viewRecipe.setVisible(true)
            with(binding.tvDeleteRecipe) {
                // Ripple with no content layer and a rectangular mask, so the touch feedback fills
                // the text bounds.
                background = RippleDrawable(
                    ColorStateList.valueOf(getCompatColor(R.color.greenish_teal)),
                    null,
                    ShapeDrawable(RectShape())
                )
                setVisible(true)
                setOnClickListener {
                    requireContext().createDialogPositiveNegative(
                        R.string.delete_recipe,
                        R.string.delete_recipe_description,
                        R.string.delete_user_confirm,
                        R.string.shared_alert_controller_cancel_button_title,
                        R.color.darkish_pink,
                        R.color.darkish_pink,
                        R.color.colorPrimary
                    ) {
                        // The callbacks handle progress, success and failure in turn. On success
                        // the activity finishes with result 606. On failure, a null message
                        // returns from the lambda without showing anything.
                        creationViewModel.deleteRecipe(id, { showProgressBar(it) }, {
                            requireActivity().setResult(606)
                            requireActivity().finish()
                        }, { showMessage(it.message ?: return@deleteRecipe) })
                    }
                }
            }
        }
        // While focused, the name field is single-line, with the caret moved to the end and the
        // keyboard shown. When unfocused, it wraps over at most two lines.
        binding.recipeResumeName.setOnFocusChangeListener { view, b ->
            val editText = (view as AppCompatEditText)
            if(b){
                editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                editText.setMaxLines(1)
                editText.setSingleLine(true)
                editText.setSelection(editText.length())
                showKeyboard()
            }else{
                editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                editText.setMaxLines(2)
                editText.setSingleLine(false)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_recipe_creation_resume, menu)
        // Kept so the network-state observer can disable validation while a request runs and
        // enable it again on error.
        validateMenuItem = menu.findItem(R.id.recipe_creation_resume_validate)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.recipe_creation_resume_validate) {
            // The time is parsed by removing the suffix that minutes_string yields for an empty
            // argument, so "30" plus that suffix gives 30. This works only if the argument comes
            // first in the format. Empty or non-numeric text makes the parse throw, and then null
            // is passed instead.
            creationViewModel.validateRecipeCreationOrUpdate(
                requireContext(),
                binding.recipeResumeName.text.toString(),
                try { binding.recipeResumeTime.text?.removeSuffix(getString(R.string.minutes_string, ""))?.toString()?.toInt() } catch (e: Throwable) { null },
                recipeId, isUpdatingPendingModerationRecipe
            )
            // Consumes the item. The outcome arrives later through onBoardingNetworkState, not as
            // a return value.
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Only the first grant result is checked. On a denial nothing happens, not even the call to
     * super. The request codes match the ones passed in initPictureButton.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                RECIPE_RESUME_GALLERY_REQUEST_CODE -> openGallery()
                RECIPE_RESUME_CAMERA_REQUEST_CODE -> openCamera()
                else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Runs on every onStart. The delayed transition animates the title change on the activity
     * toolbar.
     */
    private fun initToolbar() {
        val activity = (requireActivity() as RecipeCreationActivity)
        TransitionManager.beginDelayedTransition(activity.binding.recipeCreationToolbar)
        if(recipeId!= null){
            activity.binding.recipeCreationToolbar.setTitle(R.string.label_recipe_modifier)
        }else {
            activity.binding.recipeCreationToolbar.setTitle(R.string.label_recipe_create_title)
        }
    }

    /**
     * Leaving the field with text wraps the raw number in minutes_string. Focusing it again strips
     * that suffix, puts the caret at the end and shows the keyboard, so typing 30 and leaving
     * shows the formatted time while returning shows 30. The Done action clears focus, which
     * triggers the wrapping. Returning false leaves the editor action to default handling as well.
     */
    private fun initDurationEditText() = with (binding.recipeResumeTime) {
        setTextColor(getCompatColor(R.color.cool_grey))
        setOnFocusChangeListener { view, b ->
            val editText = (view as AppCompatEditText)
            if(!b && editText.text.toString().isNotEmpty()){
                editText.setText(getString(R.string.minutes_string,editText.text))
                editText.clearFocus()
            }
            if(b && editText.text.toString().isNotEmpty()){
                editText.setText(editText.text?.removeSuffix(getString(R.string.minutes_string, "")).toString())
                editText.setSelection(editText.text?.length ?: 0)
                val imm: InputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                editText.requestFocus()
            }
        }
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) clearFocus()
            false
        }
    }

    private fun initPictureButton() = with (binding.addRecipePictureButton) {
        // The background is shown through a ripple whose mask has a 10dp radius on all eight
        // values, that is x and y for each of the four corners.
        background = RippleDrawable(
            ColorStateList.valueOf(getCompatColor(R.color.colorPrimary)),
            getCompatDrawable(R.drawable.background_create_recipe_image),
            ShapeDrawable(
                RoundRectShape(FloatArray(8){ dpF(10) }, null, null)
            )
        )
        setOnClickListener {
            // The picker is told whether a picture already exists. Position 1 opens the gallery
            // and position 2 the camera, each behind its permission request. Position 3 deletes
            // the temp file and restores the camera icon. Any other position throws.
            context.makeImagePicker(creationViewModel.uri != null) { _, _, position, _ ->
                when (position) {
                    1 -> requestGalleryPermission(R.string.permission_gallery_access_dialog_description_recipe_creation, RECIPE_RESUME_GALLERY_REQUEST_CODE) { openGallery() }
                    2 -> requestCameraPermission(R.string.permission_camera_access_dialog_description_recipe_creation,
                        RECIPE_RESUME_CAMERA_REQUEST_CODE
                    ) { openCamera() }
                    3 -> {
                        creationViewModel.removeTempFile()
                        setImageResource(R.drawable.ic_camera)
                    }
                    else -> throw IllegalStateException("Not a possibility")
                }
            }.show()
        }

        // When the view model already holds a uri, such as after a picture was picked and the
        // fragment restarted, that picture is reloaded. Otherwise the thumbnail URL passed in the
        // intent is used, if there is one.
        if (creationViewModel.uri != null) {
            onPicturePickedFromCamera() /* consider this method as onPictureReady() */
        } else {
            // Retrieve the url of an eventual existing picture bounded to the recipe
            requireActivity().intent.extras?.getString("recipe_thumb_image")?.let { url ->
                Glide.with(this)
                    .load(url)
                    .transform(CenterCrop(), RoundedCorners(dp(10)))
                    .into(this)
            }
        }
    }

    private fun initStepSelector() = with(binding.stepSelectorRootLayout) {
        isClickable = true
        isActivated = true
        isDuplicateParentStateEnabled = false
        // Ripple over the step background, with a 10dp rounded mask drawn anti-aliased.
        background = RippleDrawable(
            ColorStateList.valueOf(getCompatColor(R.color.colorPrimary)),
            getCompatDrawable(R.drawable.background_step),
            ShapeDrawable(RoundRectShape(FloatArray(8){ dpF(10) }, RectF(0f, 0f, width.toFloat(), width.toFloat()), FloatArray(8){ dpF(10) })).also {
                it.paint.flags = Paint.ANTI_ALIAS_FLAG
                it.paint.isAntiAlias = true
            }
        )

        // Goes to the step list when steps already exist, and otherwise to choosing a first step
        // type.
        setOnClickListener {
            with(findNavController()) {
                navigate(
                    if (creationViewModel.getStepsCount() != 0)
                        R.id.action_recipeCreationResume_to_recipeCreationStepFragment
                    else
                        R.id.action_recipeCreationResume_to_stepTypeFragment
                )
            }
        }
    }

    /**
     * Called from onStart and again after the recipe loads. The decoration is added only when none
     * is present, so repeated calls do not stack spacing.
     */
    internal fun initFilters() = with (binding.filterRecyclerView) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = recipeTypeAdapter
        if (itemDecorationCount == 0) addItemDecoration(RecipeFilterAdapter.RecipeFilterDecoration())
    }

    /**
     * A new adapter is made on each onStart. It is filled only later, by the onBoardingRecipe
     * observer.
     */
    private fun initIngredientsRecyclerView() = with(binding.ingredientRecyclerView) {
        overScrollMode = View.OVER_SCROLL_NEVER
        ingredientsAdapter = RecipeResumeIngredientsAdapter()
        adapter = ingredientsAdapter
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Runs after onViewCreated and on every return to the screen, so listeners and adapters are
     * replaced, not added twice.
     */
    override fun onStart() {
        super.onStart()
        initToolbar()
        initDurationEditText()
        initPictureButton()
        initStepSelector()
        initFilters()
        initIngredientsRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Observers are registered with the fragment as owner on every onResume, after the ones
        // of the previous resume are removed, so each LiveData keeps one observer here and a
        // view made again on the way back from a step screen is filled.
        subscribeUi()
    }

    private fun subscribeUi() = with(creationViewModel) {
        listOf(onBoardingNetworkState, onBoardingRecipe, onBoardingError).forEach { it.removeObservers(this@RecipeResumeFragment) }
        onBoardingNetworkState.observe(this@RecipeResumeFragment, Observer {
            when {
                // Validation stays disabled from Loading onward. Only Error enables it again,
                // because Success leaves the screen or shows the publish dialog.
                it == NetworkState.Loading -> {
                    showProgressBar(true)
                    validateMenuItem?.isEnabled = false
                }
                it == NetworkState.Success -> {
                    showProgressBar(false)
                    when (it.code) {
                        // An update of a recipe pending moderation asks whether to publish before
                        // finishing. Every other success code finishes at once.
                        Code.PENDING_MODERATION_RECIPE_UPDATED -> showConfirmEditPopup()
                        else -> setResultAndFinish()
                    }
                }
                it is NetworkState.Error -> {
                    showProgressBar(false)
                    validateMenuItem?.isEnabled = true
                    it.msg?.let { msg -> requireActivity().makeToast(msg) }
                }
            }
        })
        onBoardingRecipe.observe(this@RecipeResumeFragment, Observer { recipe ->
            if (!isFilterItemClick) {
                with(recipe) {
                    binding.labelAddStep.text =
                        if (this.steps.isNotEmpty())
                            getString(R.string.recipe_creation_number_of_step, this.steps.size)
                        else
                            getString(R.string.label_my_note_book_my_creation_add_steps)
                }

                // The ingredients come from the view model's list, not from the emitted recipe.
                val ingredients = creationViewModel.ingredientsList
                if (ingredients.isEmpty()) {
                    binding.ingredientSelectorRootLayout.visibility = View.GONE
                } else {
                    binding.ingredientSelectorRootLayout.visibility = View.VISIBLE
                    ingredientsAdapter.ingredients = ingredients
                    // The count chooses the plural form and is also the format argument, for
                    // example 1 ingredient versus 3 ingredients.
                    binding.labelIngredientCount.text = resources.getQuantityString(R.plurals.recipe_creation_ingredient_count, ingredients.size, ingredients.size)
                }

                recipeTypeAdapter.apply {
                    setDishTypes(recipe.dishType)
                    recipe.isSalted?.let { isSalted ->
                        setIsSalted(if (isSalted) FlavourType.Salted else FlavourType.Sweetened)
                    }
                    setSeasons(recipe.seasons)
                }
            }
            isFilterItemClick = false
        })
        onBoardingError.observe(this@RecipeResumeFragment, Observer { resId ->
            requireContext().makeToast(resId!!)
        })
    }

    /**
     * Wraps a GET_CONTENT request for any image type in a chooser. The picked image comes back
     * through launcherGallery.
     */
    internal fun openGallery() {
        launcherGallery.launch(Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }.run { Intent.createChooser(this, getString(R.string.title_child)) })
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, before it starts, as the Activity Result API requires.
     */
    private val launcherGallery = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onPicturePickedFromGallery(result.data)
        }
    }

    private fun onPicturePickedFromGallery(data: Intent?) {
        binding.addRecipePictureButton.apply {
            Glide.with(this)
                .load(data?.dataString.also { creationViewModel.uri = it?.let(Uri::parse) })
                .transform(CenterCrop(), RoundedCorners(dp(10)))
                .into(this)
        }
    }

    internal fun openCamera() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // Nothing is launched when no camera activity can handle the intent or when
            // createTempFile returns null.
            if (resolveActivity(requireActivity().packageManager) != null) {
                creationViewModel.createTempFile(requireContext())?.also { tempFile ->
                    putExtra(MediaStore.EXTRA_OUTPUT, tempFile)
                    // The size limit is 2 × 1024 × 1024 = 2,097,152 bytes.
                    putExtra(MediaStore.EXTRA_SIZE_LIMIT, 2 * 1024 * 1024)
                    launcherCamera.launch(this)
                }
            }
        }
    }

    /**
     * A cancelled or failed capture deletes the temp file, so no empty picture is kept.
     */
    private val launcherCamera = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onPicturePickedFromCamera()
        } else {
            creationViewModel.removeTempFile()
        }
    }

    private fun onPicturePickedFromCamera() {
        binding.addRecipePictureButton.apply {
            // Loads whatever uri the view model holds, whether it came from the camera flow or was
            // restored on restart.
            Glide.with(this)
                .load(creationViewModel.uri)
                .transform(CenterCrop(), RoundedCorners(dp(10)))
                .into(this)
        }
    }

    private fun showConfirmEditPopup() {
        // A new dialog is built only when none is held, so repeated success emissions do not stack
        // dialogs. The reference is cleared when the user confirms.
        if(publishRecipeDialog == null) {
            publishRecipeDialog = activity?.createDialogPositiveNegative(
                R.string.submit_recipe_to_beaba_community,
                R.string.submit_recipe_to_beaba_community_update_description,
                R.string.submit_recipe_to_beaba_community_update_yes,
                R.string.home_label_later,
                R.color.dark,
                R.color.colorPrimary,
                R.color.colorPrimary
            ) {
                publishRecipeDialog = null
                // A missing recipeId is sent as 0. When publishing succeeds, the activity finishes
                // as after a normal validation.
                recipeViewModel.publishRecipe(recipeId ?: 0, { showProgressBar(it) }, { setResultAndFinish() }, { showMessage(it.message ?: return@publishRecipe) })
            }
        }
    }

    /**
     * Does nothing when the fragment is detached or the host is not a RecipeCreationActivity.
     */
    internal fun showProgressBar(isLoading: Boolean) {
        (activity as? RecipeCreationActivity)?.binding?.recipeCreationProgressBar?.isVisible = isLoading
    }

    /**
     * Finishes with result 605, whereas deletion finishes with 606.
     */
    internal fun setResultAndFinish() {
        with(requireActivity()) {
            setResult(605)
            finish()
        }
    }

    companion object {

        /**
         * These request codes are passed with the permission requests and matched in
         * onRequestPermissionsResult to decide which picker to open after a grant.
         */
        private const val RECIPE_RESUME_GALLERY_REQUEST_CODE = 9001
        private const val RECIPE_RESUME_CAMERA_REQUEST_CODE = 9002

        @JvmStatic
        fun newInstance() = RecipeResumeFragment()
    }
}
