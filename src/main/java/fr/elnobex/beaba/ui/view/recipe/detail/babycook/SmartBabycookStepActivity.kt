/*
 * Shows the live progress of a recipe running on a named Babycook device and reacts to the events
 * the device reports. onCreate reads the device name from the launching intent and takes the
 * shared SmartBabycookViewModel from the application. It fills the step list from the view model's
 * current recipe, then subscribes to babycookEvent. Each incoming BabycookCode either updates the
 * highlighted step, the time or the keep-warm state in BabycookStepsListAdapter, or opens a
 * dialog; the end and cancel dialogs close the screen and clear currentBabycookRecipe. Dialogs are
 * routed through this class's createDialog so only the latest stays open, and observers are
 * removed in onDestroy.
 */
package fr.elnobex.beaba.ui.view.recipe.detail.babycook

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.BabycookCode
import fr.elnobex.beaba.data.viewmodel.SmartBabycookViewModel
import fr.elnobex.beaba.databinding.ActivityRecipeBabycookStepsBinding
import fr.elnobex.beaba.ui.extension.createDialog
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.BeabaActivity
import fr.elnobex.beaba.ui.view.recipe.adapter.BabycookStepsListAdapter

class SmartBabycookStepActivity : BeabaActivity() {
    private lateinit var binding: ActivityRecipeBabycookStepsBinding
    /**
     * Taken from the application object rather than built per screen, so currentBabycookRecipe and
     * babycookEvent are state shared beyond this activity's lifetime.
     */
    internal lateinit var babycookViewModel: SmartBabycookViewModel

    /**
     * Most recent dialog opened through createDialog, kept so the next one can dismiss it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Device name read from ARG_BABYCOOK_NAME; used for keep-warm requests and for the info lookup
     * passed to sendNotif.
     */
    private lateinit var babycookName: String

    companion object {
        /**
         * Intent extra key the caller must set; without it onCreate finishes at once.
         */
        const val ARG_BABYCOOK_NAME = "arg_babycook_name"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        babycookViewModel = (application as Beaba).smartBabycookViewModel

        val name = intent?.extras?.getString(ARG_BABYCOOK_NAME)
        // finish() does not stop onCreate, so the method returns here rather than go on with
        // babycookName uninitialised.
        if (name == null) {
            finish()
            return
        } else {
            babycookName = name
        }

        binding = ActivityRecipeBabycookStepsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the display awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // With no current recipe the user gets a message and finish() is requested, but the
        // following lines still run: the title is then set to null and orEmpty() hands the adapter
        // an empty step list.
        if (babycookViewModel.currentBabycookRecipe == null) {
            showMessage("Une erreur s'est produite, vérifier que le babycook est sur le menu principal")
            finish()
        }

        binding.tvBabycookStepsTitle.text = babycookViewModel.currentBabycookRecipe?.name

        binding.toolbarBabycookSteps.setNavigationOnClickListener {
            finish()
        }

        // The adapter reports the keep-warm state shown for a step, and the opposite value is sent
        // to the device, so a click asks for a toggle. The adapter's own state is not changed
        // here; the Success branch below is what flips it.
        val babycookStepListAdapter = BabycookStepsListAdapter { isKeepWarm ->
            babycookViewModel.sendEnableKeepWarm(!isKeepWarm, babycookName)
        }
        binding.babycookStepsRecyclerView.adapter = babycookStepListAdapter
        babycookStepListAdapter.submitStepList(babycookViewModel.currentBabycookRecipe?.steps.orEmpty())

        // Runs on every creation of the screen, passing the info looked up by the device name to
        // sendNotif.
        babycookViewModel.sendNotif(babycookViewModel.getBabycookInfo(babycookName))

        // Branches are tried in order, so a code that is one of the named cases is handled there
        // even if ERROR_CODE also contains it, and unmatched codes are ignored. parameters
        // positions differ per code: the step index sits at 3 for RecipeStep but at 4 for
        // RecipeStepKeepWarmAfterCooking.
        babycookViewModel.babycookEvent.observe(this) { babycookCode ->
            when (babycookCode) {
                BabycookCode.RecipeStep -> {
                    babycookStepListAdapter.submitStepIndex(babycookCode.parameters[3] as Int)
                    babycookStepListAdapter.submitIsKeepWarm(false)

                    // (1 shl 16) - 1 is 65535, the largest unsigned 16-bit value; a step index
                    // equal to it is treated as the end of the recipe and opens the end dialog,
                    // whose button closes the screen and clears the shared recipe.
                    if (babycookCode.parameters[3] as Int == ((1 shl 16) - 1)) {
                        createDialog(
                            context = this,
                            titleRes = R.string.dialog_babycook_recipe_end_title,
                            messageRes = R.string.dialog_babycook_recipe_end_description,
                            buttonTextRes = android.R.string.ok,
                            textColor = R.color.colorPrimary,
                            onButtonClick = { _ ->
                                finish()
                                babycookViewModel.currentBabycookRecipe = null
                            },
                            onCancel = null
                        )
                    }

                    return@observe
                }

                BabycookCode.RecipeStepKeepWarmAfterCooking -> {
                    babycookStepListAdapter.submitStepIndex(babycookCode.parameters[4] as Int)
                    // A value of exactly 1 at parameters[3] marks keep-warm as activated; any
                    // other value marks it off.
                    babycookStepListAdapter.submitIsKeepWarmActivated(babycookCode.parameters[3] as Int == 1)
                    return@observe
                }

                BabycookCode.RecipeStepCooking -> {
                    // Cooking and keep-warm events both carry the step index at 3 and a time at 4;
                    // they differ only in the keep-warm flag they submit.
                    babycookStepListAdapter.submitStepIndex(babycookCode.parameters[3] as Int)
                    babycookStepListAdapter.submitTime(babycookCode.parameters[4] as Int)
                    babycookStepListAdapter.submitIsKeepWarm(false)
                    return@observe
                }

                BabycookCode.RecipeStepKeepWarm -> {
                    babycookStepListAdapter.submitIsKeepWarm(true)
                    babycookStepListAdapter.submitStepIndex(babycookCode.parameters[3] as Int)
                    babycookStepListAdapter.submitTime(babycookCode.parameters[4] as Int)
                    return@observe
                }

                BabycookCode.RecipeStepCookingBreak -> {
                    babycookStepListAdapter.submitIsKeepWarm(false)
                    // Causes 0 to 4 each pick a different message under the same title; any other
                    // cause opens no dialog, but the step index below is still updated.
                    when (babycookCode.parameters[4] as Int) { // Interrupt error cause
                        0 -> {
                            createDialog(
                                context = this,
                                titleRes = R.string.dialog_babycook_recipe_cooking_break_title,
                                messageRes = R.string.dialog_babycook_recipe_cooking_break_description,
                                buttonTextRes = android.R.string.ok,
                                textColor = R.color.colorPrimary,
                                onButtonClick = {},
                                onCancel = null
                            )
                        }
                        1 -> {
                            createDialog(
                                context = this,
                                titleRes = R.string.dialog_babycook_recipe_cooking_break_title,
                                messageRes = R.string.dialog_babycook_recipe_cooking_break_user_description,
                                buttonTextRes = android.R.string.ok,
                                textColor = R.color.colorPrimary,
                                onButtonClick = {},
                                onCancel = null
                            )
                        }
                        2 -> {
                            createDialog(
                                context = this,
                                titleRes = R.string.dialog_babycook_recipe_cooking_break_title,
                                messageRes = R.string.dialog_babycook_recipe_cooking_break_need_water_description,
                                buttonTextRes = android.R.string.ok,
                                textColor = R.color.colorPrimary,
                                onButtonClick = {},
                                onCancel = null
                            )
                        }
                        3 -> {
                            createDialog(
                                context = this,
                                titleRes = R.string.dialog_babycook_recipe_cooking_break_title,
                                messageRes = R.string.dialog_babycook_recipe_cooking_break_bowl_is_open_description,
                                buttonTextRes = android.R.string.ok,
                                textColor = R.color.colorPrimary,
                                onButtonClick = {},
                                onCancel = null
                            )
                        }
                        4 -> {
                            createDialog(
                                context = this,
                                titleRes = R.string.dialog_babycook_recipe_cooking_break_title,
                                messageRes = R.string.dialog_babycook_recipe_cooking_break_error,
                                buttonTextRes = android.R.string.ok,
                                textColor = R.color.colorPrimary,
                                onButtonClick = {},
                                onCancel = null
                            )
                        }
                    }
                    babycookStepListAdapter.submitStepIndex(babycookCode.parameters[3] as Int)
                    return@observe
                }

                BabycookCode.RecipeStepEnd -> {
                    // Zero at parameters[3] ends without any dialog; any other value opens a
                    // non-cancelable dialog, so the user can leave only through its button, which
                    // finishes and clears the shared recipe.
                    if (babycookCode.parameters[3] as Int != 0) {
                        createDialog(
                            context = this,
                            titleRes = R.string.dialog_babycook_recipe_cancel_title,
                            messageRes = R.string.dialog_babycook_recipe_cancel_description,
                            buttonTextRes = android.R.string.ok,
                            textColor = R.color.colorPrimary,
                            onButtonClick = { _ ->
                                finish()
                                babycookViewModel.currentBabycookRecipe = null
                            },
                            onCancel = null,
                            cancelable = false
                        )
                    }
                    return@observe
                }

                in BabycookCode.ERROR_CODE -> {
                    // Every code in ERROR_CODE gets the same non-cancelable cancel dialog as a
                    // non-zero RecipeStepEnd.
                    createDialog(
                        context = this,
                        titleRes = R.string.dialog_babycook_recipe_cancel_title,
                        messageRes = R.string.dialog_babycook_recipe_cancel_description,
                        buttonTextRes = android.R.string.ok,
                        textColor = R.color.colorPrimary,
                        onButtonClick = { _ ->
                            finish()
                            babycookViewModel.currentBabycookRecipe = null
                        },
                        onCancel = null,
                        cancelable = false
                    )
                    return@observe
                }

                BabycookCode.Success -> {
                    // Flips rather than sets the activated state, so each Success event toggles it
                    // once; two Success events in a row bring it back to where it was.
                    babycookStepListAdapter.inverseIsKeepWarmActivated()
                    return@observe
                }

                else -> {}
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every observer this activity registered on the shared babycookEvent, so a
        // destroyed screen no longer reacts to device events.
        babycookViewModel.babycookEvent.removeObservers(this)
    }

    /**
     * Creates a dialog containing [titleRes], [messageRes] and a button [buttonTextRes].
     * Any dialog previously created by this activity is dismissed first.
     */
    fun createDialog(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes buttonTextRes: Int,
        @ColorRes textColor: Int,
        onButtonClick: ((View) -> Unit)?,
        onCancel: (() -> Unit)?,
        cancelable: Boolean = true
    ) {
        // The trailing lambda receives the newly built dialog; the safe call makes the first call,
        // when no dialog is stored, a no-op before the field takes the new one. cancelable is
        // forwarded unchanged, defaulting to true.
        context.createDialog(titleRes, messageRes, buttonTextRes, textColor, onButtonClick, onCancel, cancelable) {
            alertDialog?.dismiss()
            alertDialog = it
        }
    }
}
