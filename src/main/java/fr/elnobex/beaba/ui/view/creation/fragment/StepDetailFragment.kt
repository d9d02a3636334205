/*
 * Shows one recipe step of a chosen category for creation or editing, and reads and writes that
 * step through the RecipeCreationViewModel owned by the host RecipeCreationActivity. The arguments
 * carry a category id and, when editing, a step position; onCreateView uses the position to load
 * the existing step and build the view model's step data from it. onStart then wires the rows that
 * open the ingredient search, the quantity wheel, the bake time wheel and the texture choice,
 * shows only the rows the category uses, and subscribes to the view model's step data. The submit
 * menu item stores the instruction, stops observing, and asks the view model to validate before
 * returning to the step list.
 */
package fr.elnobex.beaba.ui.view.creation.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.IngredientType
import fr.elnobex.beaba.data.model.MixingType
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.data.model.OnBoardingStep
import fr.elnobex.beaba.data.model.StepCategory
import fr.elnobex.beaba.data.utility.indexOf
import fr.elnobex.beaba.data.viewmodel.RecipeCreationViewModel
import fr.elnobex.beaba.databinding.FragmentStepDetailBinding
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.formatForDisplay
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.isUsingImperialSystem
import fr.elnobex.beaba.ui.extension.makeToast
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity

/**
 * Must be hosted by RecipeCreationActivity, because the view model and the toolbar both come from
 * that activity.
 */
class StepDetailFragment : Fragment(), LifecycleObserver {

    /**
     * Assigned in onCreateView; every listener and observer below reads views through it.
     */
    private lateinit var binding: FragmentStepDetailBinding
    /**
     * Kept as a field so that onOptionsItemSelected can remove the same instance that subscribeUi
     * registered.
     */
    private lateinit var observer: Observer<Map<String, Any?>>

    /**
     * Resolved on first access and cached afterwards; error() throws IllegalStateException if the
     * activity at that moment is not a RecipeCreationActivity.
     */
    private val viewModel: RecipeCreationViewModel by lazy {
        (activity as? RecipeCreationActivity)?.creationViewModel ?: error("Activity is not attached")
    }

    /**
     * Resolved from the arguments in initStepLayout; the observer reads it to apply the Other
     * rule.
     */
    private var stepCategory: StepCategory? = null

    /**
     * Null means a new step is being created; a value is the index of the step being edited, and
     * it is passed on to the search and the step list screens.
     */
    private var stepPosition: Int? = null
    /**
     * The existing step at stepPosition, or null for a new step or when the view model has no step
     * at that index.
     */
    private var onBoardingStepSelected: OnBoardingStep? = null

    /**
     * The size of one wheel step in the user's unit, 5 grams or 0.5 ounces; it is also the
     * smallest quantity that can be picked.
     */
    private val stepper
        get() = if (isUsingImperialSystem()) STEPPER_OZ else STEPPER_GRAM

    /**
     * The highest quantity offered for an ingredient that is not of type AlreadyUsed: 500 grams or
     * 21 ounces.
     */
    private val defaultMaxQuantity
        get() = if (isUsingImperialSystem()) DEFAULT_MAX_OZ else DEFAULT_MAX_GRAM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked, and the submit action would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStepDetailBinding.inflate(inflater, container, false)

        // containsKey is needed because Bundle.getInt returns 0 for a missing key, which could not
        // be told apart from the first position.
        stepPosition = arguments?.let {
            if (it.containsKey(STEP_POSITION)) {
                it.getInt(STEP_POSITION)
            } else {
                null
            }
        }

        stepPosition?.let {
            // When a step exists at the position, the view model builds its step data from it
            // before the fields are filled; an index with no step leaves onBoardingStepSelected
            // null, so initStepLayout fills defaults as for a new step.
            onBoardingStepSelected = viewModel.getOnBoardingStepAt(it)?.also { step ->
                viewModel.buildOnBoardingStepDataForStep(step)
            }
        }

        hideKeyboard()

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu holds the submit action that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_step_creation, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_submit) {
            // The instruction field is read only here, so the text typed by the user reaches the
            // step data at submit time and not while typing.
            viewModel.addOnBoardingStepData(
                "instruction",
                binding.newStepInstructionEditText.text.toString()
            )
            // The observer is removed before validation, so that any data change made while
            // validating or navigating no longer writes into this screen's fields.
            viewModel.onBoardingStepData.removeObserver(observer)
            // The position is null for a new step; the lambda runs only when the view model
            // accepts the step, and it opens the step list with the same position.
            viewModel.validateStep(stepPosition) {
                findNavController().navigate(
                    R.id.action_stepDetailFragment_to_recipeCreationStepFragment,
                    bundleOf(STEP_POSITION to stepPosition)
                )
            }
            // Returning true marks the submit action as handled.
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun initToolbar() {
        (activity as? RecipeCreationActivity)?.let {
            // The delayed transition animates the change of the navigation icon on the activity's
            // toolbar.
            TransitionManager.beginDelayedTransition(it.binding.recipeCreationToolbar)
            it.binding.recipeCreationToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        }
    }

    private fun initIngredientRootLayout() {
        // When editing, the step position is forwarded so that the search screen knows which step
        // the ingredient belongs to; a new step opens the search with no arguments.
        binding.ingredientRootLayout.setOnClickListener {
            stepPosition
                ?.also {
                    findNavController()
                        .navigate(
                            R.id.action_stepDetailFragment_to_recipeCreationSearchIngredientFragment,
                            bundleOf(STEP_POSITION to it)
                        )
                } ?: run {
                findNavController().navigate(R.id.action_stepDetailFragment_to_recipeCreationSearchIngredientFragment)
            }
        }
    }

    private fun initQuantityRootLayout() {
        binding.quantityRootLayout.setOnClickListener {
            // The unchecked cast yields null when there is no data yet or when the value is not a
            // MutableMap.
            val data = viewModel.onBoardingStepData.value as? MutableMap<String, Any>
            // The stored step is only looked at while editing; a new step reads its ingredient
            // from the data map alone.
            val currentOnBoardingStep = if (stepPosition != null) {
                viewModel.getCurrentOnBoardingStep()
            } else {
                null
            }

            // The quantity can only be picked once an ingredient is known
            if ((stepPosition != null || data?.containsKey("ingredient") == true) &&
                (stepPosition == null || currentOnBoardingStep?.ingredient != null)
            ) {
                // A new step needs an "ingredient" entry in the data map, while an edited step
                // needs its stored ingredient. The value 0 here marks that the wheel has not been
                // moved.
                var onBoardingQuantity = 0F

                val picker = NumberPicker(context)

                val alertDialog = AlertDialog.Builder(context)
                    .setTitle(R.string.quantity)
                // The edited step's ingredient comes first; the data map's ingredient is used when
                // the step has none.
                val ingredient =
                    currentOnBoardingStep?.ingredient ?: data?.get("ingredient") as? OnBoardingIngredient
                // maxValue is the last label index, so each wheel position maps to exactly one
                // label of getQuantityList.
                picker.displayedValues = getQuantityList(ingredient)
                picker.minValue = 0
                picker.maxValue = picker.displayedValues.size - 1
                // When editing, the wheel opens on the stored quantity; otherwise it opens on the
                // first label, one stepper.
                picker.value = if (currentOnBoardingStep?.ingredient != null) {
                    findValueInPicker(currentOnBoardingStep.ingredient)
                } else {
                    0
                }
                // Index n stands for (n + 1) steppers, because the list starts at one stepper; for
                // example, metric index 9 gives 10 × 5 = 50 grams.
                picker.setOnValueChangedListener { _, _, newVal ->
                    onBoardingQuantity = (newVal.plus(1) * stepper)
                }

                with(alertDialog.setView(picker)
                    .setPositiveButton(R.string.ingredient_quantity_validate_button) { dialog, _ ->
                        if (onBoardingQuantity == 0F) {
                            // Confirming without scrolling keeps the value still at 0, so the
                            // quantity is taken from the wheel's current position; an edited 20 g
                            // step opens on index 3 and gives (3 + 1) × 5 = 20.
                            onBoardingQuantity = (picker.value.plus(1) * stepper)
                        }
                        // The unit label follows the same order as the ingredient lookup, and
                        // falls back to an empty string.
                        val unit = currentOnBoardingStep?.ingredient?.unitLabel ?: (data?.get("ingredient") as? OnBoardingIngredient)?.unitLabel ?: ""
                        binding.newStepQuantityTextView.text =
                            getQuantityString(onBoardingQuantity, unit)
                        // The label is updated directly, and the view model stores the quantity
                        // for the step.
                        viewModel.updateIngredientQuantity(onBoardingQuantity)
                        dialog.dismiss()
                    }
                    .setCancelable(true)
                    .create()) {
                    // RoundRectShape takes eight outer radii, an x and a y for each corner, so all
                    // four corners are rounded by 10 dp on a white fill.
                    window?.setBackgroundDrawable(ShapeDrawable(RoundRectShape(FloatArray(8) {
                        context.dpF(10)
                    }, null, null)).apply {
                        paint.color = Color.WHITE
                    })
                    show()
                }
            }
        }
    }

    /**
     * Builds labels from one stepper up to maxValue included, one stepper apart. The metric
     * default gives 5, 10, … 500, which is 100 labels, and the imperial default gives 0.5 … 21,
     * which is 42. An AlreadyUsed ingredient with 12 g left gives max(12, 5) = 12, so the labels
     * are 5 and 10.
     */
    private fun getQuantityList(ingredient: OnBoardingIngredient?): Array<String> {
        val quantityTypeList = mutableListOf<String>()
        // An ingredient of type AlreadyUsed is capped at its own remaining quantity, so a step
        // cannot ask for more than is left, but at no less than one stepper, so that the list is
        // never empty. Any other type uses the metric or imperial default maximum.
        val maxValue =
            if (ingredient?.type == IngredientType.AlreadyUsed && ingredient.quantity != null) {
                maxOf(ingredient.quantity ?: 0F, stepper)
            } else {
                defaultMaxQuantity
            }
        var initValue = stepper

        // The bound is inclusive, so maxValue itself is listed when it is a whole number of
        // steppers.
        while (initValue <= maxValue) {
            quantityTypeList.add(initValue.formatForDisplay())
            initValue += stepper
        }

        return quantityTypeList.toTypedArray()
    }

    /**
     * Rebuilds the same list the wheel shows, so the index returned matches a wheel position. Each
     * label must parse with String.toFloat, and the match must be exact: a stored 12 g matches no
     * metric label, so the wheel falls back to index 0.
     */
    private fun findValueInPicker(ingredient: OnBoardingIngredient?): Int {
        if (ingredient?.quantity != null) {
            getQuantityList(ingredient).forEachIndexed { index, s ->
                if (s.toFloat() == ingredient.quantity) {
                    return index
                }
            }
        }
        return 0
    }

    private fun initBakeTimeRootLayout() {
        // The wheel offers the values 1 to 45. The chosen number is stored under "bakingTime" and
        // shown through the recipe_preparation_time string.
        binding.bakeTimeRootLayout.setOnClickListener {
            // Starts on the wheel's first value, so confirming without scrolling keeps what it shows.
            var onBoardingBakeTimeValue = 1

            AlertDialog.Builder(context)
                .setTitle(R.string.label_steps_cooking_time)
                .setView(NumberPicker(context).apply {
                    minValue = 1
                    maxValue = 45
                    setOnValueChangedListener { _, _, newValue ->
                        onBoardingBakeTimeValue = newValue
                    }
                })
                .setPositiveButton(R.string.registration_button_validate_title) { dialog, _ ->
                    viewModel.addOnBoardingStepData("bakingTime", onBoardingBakeTimeValue)
                    // The label is set only on confirm; cancelling leaves both the label and the
                    // step data unchanged.
                    binding.newStepBakeTimeTextView.text =
                        getString(R.string.recipe_preparation_time, onBoardingBakeTimeValue)
                    dialog.dismiss()
                }
                .setCancelable(true)
                .create().apply {
                    // Same rounded white background as the quantity dialog.
                    window?.setBackgroundDrawable(ShapeDrawable(RoundRectShape(FloatArray(8) {
                        context.dpF(10)
                    }, null, null)).apply {
                        paint.color = Color.WHITE
                    })
                    show()
                }
        }
    }

    /**
     * Ensures that the step data always holds a mixing type before the texture row or the Mixing
     * layout reads it.
     */
    private fun initTextureRootLayout() {
        // Set default value
        if (viewModel.getCurrentOnBoardingStepMixingType() == null) {
            // The default is the first entry of MixingType.values, and it is stored only when the
            // view model has no mixing type for the current step yet.
            viewModel.addOnBoardingStepData("mixingType", MixingType.values.first())
        }

        // The checked item is the index in MixingType.values of the mixingType found in the data
        // map, which is found through the indexOf helper.
        binding.textureRootLayout.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.step_category_detail_dialog_title_texture)
                .setSingleChoiceItems(
                    MixingType.values.map {
                        getString(it.stringRes)
                    }.toTypedArray(),
                    MixingType.values.indexOf(
                        (viewModel.onBoardingStepData.value as? MutableMap<String, Any>)?.get("mixingType") as? MixingType
                    )

                ) { dialog, which ->
                    val mixingType = MixingType.values[which]
                    // The choice is stored in the step data and shown at once, and the dialog
                    // closes on the first tap.
                    viewModel.addOnBoardingStepData(
                        "mixingType",
                        mixingType
                    )
                    binding.newStepTextureTextView.setText(mixingType.stringRes)

                    dialog.dismiss()
                }
                .setCancelable(true)
                .create()
                .apply {
                    // Same rounded white background as the other dialogs.
                    window?.setBackgroundDrawable(ShapeDrawable(RoundRectShape(FloatArray(8) {
                        context.dpF(10)
                    }, null, null)).apply {
                        paint.color = Color.WHITE
                    })
                    show()
                }
        }
    }

    /**
     * Reads the category from the arguments and lays out the screen for it. error() throws when
     * there are no arguments, and getInt gives 0 when the id key is missing. An id that getById
     * cannot resolve skips the whole layout.
     */
    private fun initStepLayout() {
        val stepCategoryInt = (arguments ?: error("step_detail_category_id is not injected"))
            .getInt(STEP_DETAIL_CATEGORY_ID)
        stepCategory = StepCategory.getById(stepCategoryInt)
        stepCategory?.let { stepCategory ->
            (activity as? RecipeCreationActivity)?.binding?.recipeCreationToolbar?.setTitle(
                stepCategory.titleStringRes
            )

            // stepType is only written for a new step; an edited step keeps the data built from it
            // in onCreateView.
            if (onBoardingStepSelected == null) {
                viewModel.addOnBoardingStepData("stepType", stepCategory)
            }

            // Each branch hides the rows its category does not use. Categories with an ingredient
            // show the stored name, quantity and instruction when editing. Categories with a fixed
            // text fill in a default instruction for a new step and store it in the step data.
            when (stepCategory) {
                StepCategory.Prepare -> {
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    onBoardingStepSelected?.let {
                        it.ingredient?.let { ingredient ->
                            binding.newStepIngredientTextView.text = ingredient.name
                            binding.newStepQuantityTextView.text =
                                getQuantityString(ingredient.quantity, ingredient.unitLabel)
                        }

                        binding.newStepInstructionEditText.setText(
                            onBoardingStepSelected?.instruction ?: ""
                        )
                    }
                }
                StepCategory.PutInBasket -> {
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    onBoardingStepSelected?.let {
                        it.ingredient?.let { ingredient ->
                            binding.newStepIngredientTextView.text = ingredient.name
                            binding.newStepQuantityTextView.text =
                                getQuantityString(ingredient.quantity, ingredient.unitLabel)
                        }

                        binding.newStepInstructionEditText.setText(
                            onBoardingStepSelected?.instruction ?: ""
                        )
                    }
                }
                StepCategory.Cook -> {
                    // Cook keeps only the bake time and the instruction.
                    binding.textureRootLayout.visibility = View.GONE
                    binding.ingredientRootLayout.visibility = View.GONE
                    binding.quantityRootLayout.visibility = View.GONE

                    // Set default value
                    if (onBoardingStepSelected == null) {
                        // A new Cook step gets the default cook instruction, both in the field and
                        // in the step data.
                        val instruction = getString(R.string.embedded_data_step_cook_instruction)
                        binding.newStepInstructionEditText.setText(instruction)
                        viewModel.addOnBoardingStepData("instruction", instruction)
                    } else {
                        // The bake time label is filled only when the edited step has a baking
                        // time.
                        onBoardingStepSelected?.bakingTime
                            ?.also {
                                binding.newStepBakeTimeTextView.text =
                                    getString(R.string.recipe_preparation_time, it)
                            }

                        binding.newStepInstructionEditText.setText(
                            onBoardingStepSelected?.instruction ?: ""
                        )
                    }
                }
                StepCategory.EmptyCookingJuice -> {
                    binding.ingredientRootLayout.visibility = View.GONE
                    binding.quantityRootLayout.visibility = View.GONE
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    // Set default value
                    if (onBoardingStepSelected == null) {
                        val instruction =
                            getString(R.string.embedded_data_step_remove_instruction)
                        binding.newStepInstructionEditText.setText(instruction)
                        viewModel.addOnBoardingStepData("instruction", instruction)
                    } else {
                        binding.newStepInstructionEditText.setText(onBoardingStepSelected?.instruction ?: "")
                    }

                }
                StepCategory.ReserveJuice -> {
                    binding.ingredientRootLayout.visibility = View.GONE
                    binding.quantityRootLayout.visibility = View.GONE
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    if (onBoardingStepSelected == null) {
                        val instruction =
                            getString(R.string.embedded_data_step_keep_juice_instruction)
                        binding.newStepInstructionEditText.setText(instruction)
                        viewModel.addOnBoardingStepData("instruction", instruction)
                    } else {
                        binding.newStepInstructionEditText.setText(onBoardingStepSelected?.instruction ?: "")
                    }

                }
                // PlaceBowl fills no default here; for a new step its instruction comes from the
                // observer once an ingredient is chosen.
                StepCategory.PlaceBowl -> {
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    onBoardingStepSelected?.let {
                        it.ingredient?.let { ingredient ->
                            binding.newStepIngredientTextView.text = ingredient.name
                            binding.newStepQuantityTextView.text =
                                getQuantityString(ingredient.quantity, ingredient.unitLabel)
                        }

                        binding.newStepInstructionEditText.setText(onBoardingStepSelected?.instruction)
                    }
                }
                StepCategory.IncorporateJuice -> {
                    binding.ingredientRootLayout.visibility = View.GONE
                    binding.quantityRootLayout.visibility = View.GONE
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    if (onBoardingStepSelected == null) {
                        val instruction = getString(R.string.embedded_data_step_add_juice_instruction)
                        binding.newStepInstructionEditText.setText(instruction)
                        viewModel.addOnBoardingStepData("instruction", instruction)
                    } else {
                        binding.newStepInstructionEditText.setText(onBoardingStepSelected?.instruction ?: "")
                    }
                }
                // Mixing keeps only the texture and the instruction.
                StepCategory.Mixing -> {
                    binding.ingredientRootLayout.visibility = View.GONE
                    binding.quantityRootLayout.visibility = View.GONE
                    binding.bakeTimeRootLayout.visibility = View.GONE

                    if (onBoardingStepSelected == null) {
                        // The default mix text is only placed in the field, and it reaches the
                        // step data when submitted. The texture falls back to the smooth label
                        // when no type is known.
                        binding.newStepInstructionEditText.setText(R.string.embedded_data_step_mix_instruction)

                        val mixingType = viewModel.getCurrentOnBoardingStepMixingType()
                        binding.newStepTextureTextView.setText(mixingType?.stringRes ?: R.string.embedded_mixing_type_smooth)
                    } else {
                        // The edited step's mixing type decides the label, with the same smooth
                        // fallback.
                        binding.newStepInstructionEditText.setText(onBoardingStepSelected?.instruction)
                        binding.newStepTextureTextView.setText(onBoardingStepSelected?.mixingType?.stringRes ?: R.string.embedded_mixing_type_smooth)
                    }
                }
                StepCategory.Other -> {
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    onBoardingStepSelected?.let {
                        it.ingredient?.let { ingredient ->
                            binding.newStepIngredientTextView.text = ingredient.name
                            binding.newStepQuantityTextView.text =
                                getQuantityString(ingredient.quantity, ingredient.unitLabel)
                        }

                        // Editing shows the stored instruction; the observer below leaves a filled
                        // field as it is.
                        binding.newStepInstructionEditText.setText(onBoardingStepSelected?.instruction ?: "")
                    }
                }
                StepCategory.PutLiquidRiceCooker -> {
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    onBoardingStepSelected?.let {
                        it.ingredient?.let { ingredient ->
                            binding.newStepIngredientTextView.text = ingredient.name
                            binding.newStepQuantityTextView.text =
                                getQuantityString(ingredient.quantity, ingredient.unitLabel)
                        }

                        binding.newStepInstructionEditText.setText(
                            onBoardingStepSelected?.instruction ?: ""
                        )
                    }
                }
                StepCategory.PlaceBasket -> {
                    binding.ingredientRootLayout.visibility = View.GONE
                    binding.quantityRootLayout.visibility = View.GONE
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    // Set default value
                    if (onBoardingStepSelected == null) {
                        val instruction = getString(R.string.embedded_data_step_place_basket)
                        binding.newStepInstructionEditText.setText(instruction)
                        viewModel.addOnBoardingStepData("instruction", instruction)
                    } else {
                        binding.newStepInstructionEditText.setText(onBoardingStepSelected?.instruction ?: "")
                    }
                }
                StepCategory.PlaceRiceCooker -> {
                    binding.ingredientRootLayout.visibility = View.GONE
                    binding.quantityRootLayout.visibility = View.GONE
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    if (onBoardingStepSelected == null) {
                        val instruction = getString(R.string.embedded_data_step_place_rice_cooker)
                        binding.newStepInstructionEditText.setText(instruction)
                        viewModel.addOnBoardingStepData("instruction", instruction)
                    } else {
                        binding.newStepInstructionEditText.setText(onBoardingStepSelected?.instruction ?: "")
                    }
                }
                StepCategory.PutInRiceCooker -> {
                    binding.bakeTimeRootLayout.visibility = View.GONE
                    binding.textureRootLayout.visibility = View.GONE

                    onBoardingStepSelected?.let {
                        it.ingredient?.let { ingredient ->
                            binding.newStepIngredientTextView.text = ingredient.name
                            binding.newStepQuantityTextView.text =
                                getQuantityString(ingredient.quantity, ingredient.unitLabel)
                        }

                        binding.newStepInstructionEditText.setText(
                            onBoardingStepSelected?.instruction ?: ""
                        )
                    }
                }
            }

            // An edited step whose ingredient is ContentInBasket never shows a quantity row,
            // whatever its category.
            if (onBoardingStepSelected?.ingredient?.type == IngredientType.ContentInBasket) {
                binding.quantityRootLayout.visibility = View.GONE
            }

            // The step image is set for every category that resolves.
            binding.newStepImageView.setImageResource(stepCategory.imgResStep)
        }
    }

    /**
     * Shows view-model errors as toasts and mirrors changes of the step data into the fields, with
     * the fragment itself as the lifecycle owner.
     */
    private fun subscribeUi() {
        view?.clearFocus()

        with(viewModel) {
            onBoardingError.observe(this@StepDetailFragment) {
                requireContext().makeToast(it)
            }

            observer = Observer {

                // Only an "ingredient" entry changes the ingredient and quantity rows; other keys
                // leave them untouched.
                if (it.containsKey("ingredient")) {
                    val ingredient = it["ingredient"] as? OnBoardingIngredient
                    if (ingredient?.type == IngredientType.ContentInBasket) {
                        // A ContentInBasket ingredient shows a fixed label in place of its name
                        // and hides the quantity row.
                        binding.newStepIngredientTextView.setText(R.string.embedded_data_content_in_basket)
                        binding.quantityRootLayout.visibility = View.GONE
                    } else {
                        binding.newStepIngredientTextView.text = ingredient?.name
                        // The row is shown again only for a real ingredient, which undoes a hide
                        // left by an earlier ContentInBasket choice.
                        if (ingredient != null) {
                            binding.quantityRootLayout.visibility = View.VISIBLE
                        }
                        // getQuantityString returns an empty string when the ingredient or its
                        // quantity is null, which clears the label.
                        binding.newStepQuantityTextView.text =
                            getQuantityString(ingredient?.quantity, ingredient?.unitLabel ?: "")
                    }
                }

                // Text already in the field, whether typed, restored by initStepLayout, or set by
                // an earlier call, is never overwritten here.
                if (binding.newStepInstructionEditText.text.isNullOrBlank()) {
                    // PutInBasket and PlaceBowl build their instruction from the chosen
                    // ingredient's name by formatting a string resource; any other category copies
                    // the stored instruction.
                    if (viewModel.getCurrentOnBoardingStepCategory() == StepCategory.PutInBasket &&
                        it.containsKey("ingredient")
                    ) {
                        binding.newStepInstructionEditText.setText(
                            getString(
                                R.string.embedded_data_step_add_basket_instruction,
                                (it["ingredient"] as? OnBoardingIngredient)?.name
                            )
                        )
                    } else if (viewModel.getCurrentOnBoardingStepCategory() == StepCategory.PlaceBowl &&
                        it.containsKey("ingredient")
                    ) {
                        binding.newStepInstructionEditText.setText(
                            String.format(
                                getString(R.string.embedded_data_step_add_bowl_instruction),
                                (it["ingredient"] as? OnBoardingIngredient)?.name
                            )
                        )
                    } else if (it.containsKey("instruction")) {
                        binding.newStepInstructionEditText.setText(
                            (it["instruction"] as? String) ?: ""
                        )

                        // The instruction is cleared again for Other, after it was just set, so a
                        // blank field of this category never receives a default instruction.
                        stepCategory?.let { step ->
                            if (step == StepCategory.Other) {
                                binding.newStepInstructionEditText.setText("")
                            }
                        }
                    }
                }
            }
            // LiveData sends the current value once the owner is started, so the fields are filled
            // from the existing step data right away.
            onBoardingStepData.observe(this@StepDetailFragment, observer)
        }
    }

    /**
     * Runs on every start. initTextureRootLayout runs before initStepLayout, so the default mixing
     * type is already stored when the Mixing branch asks for it. initStepLayout runs before
     * subscribeUi, so the restored instruction is in the field before the observer checks whether
     * it is blank.
     */
    override fun onStart() {
        super.onStart()

        initToolbar()
        initIngredientRootLayout()
        initQuantityRootLayout()
        initBakeTimeRootLayout()
        initTextureRootLayout()
        initStepLayout()
        subscribeUi()
    }

    /**
     * Joins the quantity's display form and the unit with one space; a null quantity gives an
     * empty string.
     */
    private fun getQuantityString(quantity: Float?, unitLabel: String?): String {
        return quantity?.let {
            String.format(
                "%s %s",
                quantity.formatForDisplay(),
                unitLabel
            )
        } ?: ""
    }

    companion object {

        /**
         * One wheel step in grams, and in ounces below.
         */
        const val STEPPER_GRAM = 5F
        const val STEPPER_OZ = 0.5F
        /**
         * Upper limits of the quantity list when the ingredient is not capped by its own quantity.
         */
        const val DEFAULT_MAX_GRAM = 500F
        const val DEFAULT_MAX_OZ = 21F

        /**
         * Argument keys, shared by newInstance, the lifecycle methods and the navigation bundles.
         */
        const val STEP_DETAIL_CATEGORY_ID = "step_detail_category_id"
        const val STEP_POSITION = "step_position"

        /**
         * The step position is put into the bundle only when given, so the containsKey test in
         * onCreateView tells a new step from an edited one.
         */
        fun newInstance(
            stepCategoryID: Int,
            stepPosition: Int? = null
        ) =
            StepDetailFragment().apply {
                arguments = bundleOf(
                    STEP_DETAIL_CATEGORY_ID to stepCategoryID
                ).apply { stepPosition?.let { putInt(STEP_POSITION, it) } }
            }
    }
}
