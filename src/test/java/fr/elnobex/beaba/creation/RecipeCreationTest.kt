/*
 * Drives the recipe creation screen end to end under Robolectric against the test backend, from a
 * new or existing recipe through its steps, ingredients, photo and filters to saving, publishing
 * and deleting. Each test signs a parent in through HomeSteps, opens RecipeCreationActivity
 * through CreationSteps, then moves between its fragments by clicks and menu actions, checking
 * which fragment `screen` returns after each move. Results are read back both from the views and
 * from the backend, through RecipeCreationRepository or NotebookSteps. Work that finishes
 * asynchronously is polled with AppTestSupport.waitFor rather than asserted at once.
 */
package fr.elnobex.beaba.creation

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import android.provider.MediaStore
import androidx.appcompat.widget.SearchView
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.creation.CreationSteps.click
import fr.elnobex.beaba.creation.CreationSteps.menu
import fr.elnobex.beaba.creation.CreationSteps.screen
import fr.elnobex.beaba.data.model.DishType
import fr.elnobex.beaba.data.model.FlavourType
import fr.elnobex.beaba.data.model.MixingType
import fr.elnobex.beaba.data.model.Season
import fr.elnobex.beaba.data.model.StepCategory
import fr.elnobex.beaba.data.repository.RecipeCreationRepository
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.notebook.NotebookSteps
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity
import fr.elnobex.beaba.ui.view.creation.fragment.RecipeCreationSearchIngredientFragment
import fr.elnobex.beaba.ui.view.creation.fragment.RecipeResumeFragment
import fr.elnobex.beaba.ui.view.creation.fragment.RecipeStepsFragment
import fr.elnobex.beaba.ui.view.creation.fragment.StepDetailFragment
import fr.elnobex.beaba.ui.view.creation.fragment.StepTypeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Creating and editing a recipe. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h4000dp")
class RecipeCreationTest {

    /**
     * Every test starts from a running backend and a reset app, so recipes created by one test
     * never show in another's lists.
     */
    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /**
     * Finds the chip whose text is the given string resource inside the current fragment's filter
     * list and reports whether it is checked; it throws a cast error if that text belongs to a
     * view that is not a Chip.
     */
    private fun RecipeCreationActivity.chipChecked(text: Int) =
        (HomeSteps.viewWithText(screen(this).requireView().findViewById(R.id.filter_recycler_view), getString(text)) as Chip).isChecked

    @Test
    fun aNewRecipeStartsEmptyAndEditingLoadsMine() {
        // registerParent returns the new parent's email, which startHome uses to open home already
        // signed in.
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        val mine = NotebookSteps.createRecipe(home, "Leek soup", 2f)
        // openFromNotebook gives the activity controller and the intent that started it; only the
        // controller is needed here.
        val (creation, _) = CreationSteps.openFromNotebook(home)
        assertTrue(screen(creation.get()) is RecipeResumeFragment)
        assertEquals(creation.get().getString(R.string.label_recipe_create_title), creation.get().binding.recipeCreationToolbar.title)
        assertEquals("", creation.get().findViewById<EditText>(R.id.recipe_resume_name).text.toString())
        assertFalse(creation.get().findViewById<TextView>(R.id.tv_delete_recipe).isShown)
        HomeSteps.close(creation)

        // the detail screen's edit action starts it with the recipe's id (GET recipes/{id}/overview)
        val edit = CreationSteps.open(Intent(home, RecipeCreationActivity::class.java).putExtra("recipeId", mine.recipeID)
            .putExtra("updatingPendingModerationRecipe", false)).get()
        // The overview arrives asynchronously, so the name field is polled until it holds the
        // saved name instead of being read once.
        val name = edit.findViewById<EditText>(R.id.recipe_resume_name)
        AppTestSupport.waitFor("the recipe's overview") { name.text.toString() == "Leek soup" }
        assertEquals(edit.getString(R.string.label_recipe_modifier), edit.binding.recipeCreationToolbar.title)
        // The "10" is the preparationTime that NotebookSteps.createRecipe sets.
        assertEquals(edit.getString(R.string.minutes_string, "10"), edit.findViewById<EditText>(R.id.recipe_resume_time).text.toString())
        // createRecipe saves exactly one step, so the counter reads 1.
        assertEquals(edit.getString(R.string.recipe_creation_number_of_step, 1), edit.findViewById<TextView>(R.id.label_add_step).text.toString())
        // Soup, Salted and Winter are the dish type, isSalted flag and season createRecipe gives
        // the recipe; Dessert stays unchecked.
        assertTrue(edit.chipChecked(DishType.Soup.stringRes) && edit.chipChecked(FlavourType.Salted.stringRes) && edit.chipChecked(Season.Winter.stringRes))
        assertFalse(edit.chipChecked(DishType.Dessert.stringRes))
        assertTrue(edit.findViewById<TextView>(R.id.tv_delete_recipe).isShown)

        // its 2 g of carrot, less than the wheel's step, picked again for a new step: the wheel offers one step
        click(edit, R.id.step_selector_root_layout)
        // From the step list its button opens the type choice; a Prepare step is the kind that
        // offers the ingredient picker.
        click(edit, R.id.creation_step_fab)
        CreationSteps.chooseStepType(edit, StepCategory.Prepare.titleStringRes)
        click(edit, R.id.ingredient_root_layout)
        val results = screen(edit).requireView().findViewById<RecyclerView>(R.id.recipe_creation_search_ingredient_result)
        // The recipe was created with 2f g of carrot, which the search list shows as "2.0g \t
        // Carrot"; HomeSteps.idle runs inside the predicate so the list can fill between polls.
        AppTestSupport.waitFor("the ingredients") { HomeSteps.idle(); HomeSteps.texts(results).contains("2.0g \t Carrot") }
        HomeSteps.viewWithText(results, "2.0g \t Carrot").performClick()
        click(edit, R.id.quantity_root_layout)
        CreationSteps.pickNumber(0)
        // Index 0 of the quantity wheel reads "5 g"; going by the other picks in this class, index
        // i gives 5 × (i + 1) g.
        assertEquals("5 g", screen(edit).requireView().findViewById<TextView>(R.id.new_step_quantity_text_view).text.toString())
    }

    @Test
    fun stepsAreAddedReorderedAndDeleted() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        val creation = CreationSteps.openFromNotebook(home).first.get()
        click(creation, R.id.step_selector_root_layout)
        // Clicking the step selector on an empty recipe leads to the type choice first, then the
        // type leads to the detail form.
        assertTrue(screen(creation) is StepTypeFragment)
        CreationSteps.chooseStepType(creation, StepCategory.Cook.titleStringRes)
        assertTrue(screen(creation) is StepDetailFragment)

        // a cooking step without its time is refused
        menu(creation, R.id.action_submit)
        // The refused submit shows a toast and leaves the detail form in place, as the next
        // assertion checks.
        assertEquals(creation.getString(R.string.error_not_complete_step), ShadowToast.getTextOfLatestToast())
        assertTrue(screen(creation) is StepDetailFragment)
        // the time dialog confirmed without turning its wheel keeps the time it shows
        click(creation, R.id.bake_time_root_layout)
        (HomeSteps.shownDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        HomeSteps.idle()
        // Confirming the untouched wheel stores the 1 it starts on, which is formatted with
        // recipe_preparation_time.
        assertEquals(creation.getString(R.string.recipe_preparation_time, 1),
            screen(creation).requireView().findViewById<TextView>(R.id.new_step_bake_time_text_view).text.toString())
        click(creation, R.id.bake_time_root_layout)
        CreationSteps.pickNumber(12)
        screen(creation).requireView().findViewById<EditText>(R.id.new_step_instruction_edit_text).setText("Cook")
        menu(creation, R.id.action_submit)
        assertTrue(screen(creation) is RecipeStepsFragment)
        assertEquals(listOf("Cook"), CreationSteps.stepTexts(creation))

        // a second step, a mixing one, from the list's button, left on the texture it shows
        click(creation, R.id.creation_step_fab)
        CreationSteps.chooseStepType(creation, StepCategory.Mixing.titleStringRes)
        // A Mixing step shows the first MixingType as its texture before any choice is made, and
        // is accepted with it.
        assertEquals(creation.getString(MixingType.values[0].stringRes),
            screen(creation).requireView().findViewById<TextView>(R.id.new_step_texture_text_view).text.toString())
        screen(creation).requireView().findViewById<EditText>(R.id.new_step_instruction_edit_text).setText("Mix")
        menu(creation, R.id.action_submit)
        assertEquals(listOf("Cook", "Mix"), CreationSteps.stepTexts(creation))

        // dragged the other way round, then the first swiped away
        val list = screen(creation).requireView().findViewById<RecyclerView>(R.id.steps_recycler_view)
        // ItemTouchHelper attaches itself as an item decoration, so exactly one is expected; its
        // callback is private, hence the reflection, which lets the test drive drag and swipe
        // without touch events.
        val callback = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
            .let { helper -> ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback }
        // Moving position 0 onto position 1 swaps the two steps, as a drag would.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(1)!!)
        // clearView ends the drag as a real drop does; the order is read only after it.
        callback.clearView(list, list.findViewHolderForAdapterPosition(0)!!)
        assertEquals(listOf("Mix", "Cook"), CreationSteps.stepTexts(creation))
        // Swiping the first row, now "Mix", removes it from the list.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.START)
        // The swipe's result is not polled with waitFor, so a fixed wait comes before the list is
        // read.
        Thread.sleep(600)
        assertEquals(listOf("Cook"), CreationSteps.stepTexts(creation))
        // The view model's step count must follow the list, not only the rows shown.
        assertEquals(1, creation.creationViewModel.getStepsCount())

        // a step of one's own, opened again from the list and sent unchanged, keeps its text
        click(creation, R.id.creation_step_fab)
        CreationSteps.chooseStepType(creation, StepCategory.Other.titleStringRes)
        screen(creation).requireView().findViewById<EditText>(R.id.new_step_instruction_edit_text).setText("Rest")
        menu(creation, R.id.action_submit)
        // After the swipe the list holds "Cook", so the new "Rest" step is the child at index 1.
        screen(creation).requireView().findViewById<RecyclerView>(R.id.steps_recycler_view).getChildAt(1).performClick()
        HomeSteps.idle()
        // Submitting the reopened step unchanged must keep its text and add no copy of it.
        menu(creation, R.id.action_submit)
        assertEquals(listOf("Cook", "Rest"), CreationSteps.stepTexts(creation))
    }

    /** A prepare step of carrot found by the ingredient search (GET ingredients/all), [quantity] picked on the wheel. */
    private fun carrotStep(creation: RecipeCreationActivity, quantity: Int, instruction: String) {
        CreationSteps.chooseStepType(creation, StepCategory.Prepare.titleStringRes)
        click(creation, R.id.ingredient_root_layout)
        assertTrue(screen(creation) is RecipeCreationSearchIngredientFragment)
        val results = screen(creation).requireView().findViewById<RecyclerView>(R.id.recipe_creation_search_ingredient_result)
        // Results come from the backend, so the list is polled until "Carrot" appears, with the
        // main looper run on each try.
        AppTestSupport.waitFor("the ingredients") { HomeSteps.idle(); HomeSteps.texts(results).contains("Carrot") }
        HomeSteps.viewWithText(results, "Carrot").performClick()
        HomeSteps.idle()
        // Picking a result returns to the step form with the ingredient filled in.
        assertEquals("Carrot", screen(creation).requireView().findViewById<TextView>(R.id.new_step_ingredient_text_view).text.toString())
        click(creation, R.id.quantity_root_layout)
        CreationSteps.pickNumber(quantity)
        screen(creation).requireView().findViewById<EditText>(R.id.new_step_instruction_edit_text).setText(instruction)
        menu(creation, R.id.action_submit)
    }

    @Test
    fun aCompleteRecipeIsSavedAndShowsInMyCreations() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        val (controller, intent) = CreationSteps.openFromNotebook(home)
        val creation = controller.get()

        // without a name it is refused
        menu(creation, R.id.recipe_creation_resume_validate)
        assertEquals(creation.getString(R.string.error_not_complete_recipe_empty_name), ShadowToast.getTextOfLatestToast())
        creation.findViewById<EditText>(R.id.recipe_resume_name).setText("Carrot purée")
        creation.findViewById<EditText>(R.id.recipe_resume_time).setText("15")

        // one step: prepare 100 g of carrot found by the ingredient search (GET ingredients/all)
        click(creation, R.id.step_selector_root_layout)
        // Wheel index 19 gives 5 × 20 = 100 g.
        carrotStep(creation, 19, "Peel and dice")
        // the step opened again from the list: 100 g become 125 g, in the recipe's ingredients too
        assertEquals(listOf("Peel and dice"), CreationSteps.stepTexts(creation))
        // The only row of the step list reopens that step for editing.
        screen(creation).requireView().findViewById<RecyclerView>(R.id.steps_recycler_view).getChildAt(0).performClick()
        click(creation, R.id.quantity_root_layout)
        // Index 24 gives 5 × 25 = 125 g.
        CreationSteps.pickNumber(24)
        menu(creation, R.id.action_submit)
        // a later step with 40 g of carrot adds to the total and leaves the first step's 125 g
        click(creation, R.id.creation_step_fab)
        // Index 7 gives 5 × 8 = 40 g; the recipe's carrot total becomes 125 + 40 = 165 g, shown as
        // one ingredient row.
        carrotStep(creation, 7, "Steam")
        menu(creation, R.id.action_submit) // the step list's "done"
        assertEquals(listOf("165g Carrot"), HomeSteps.texts(creation.findViewById(R.id.ingredient_recycler_view)))
        assertTrue(screen(creation) is RecipeResumeFragment)

        CreationSteps.chip(creation, DishType.Soup.stringRes)
        CreationSteps.chip(creation, FlavourType.Salted.stringRes)
        CreationSteps.chip(creation, Season.Winter.stringRes)
        // The permission is granted beforehand so choosing the gallery starts the picker instead
        // of a permission request.
        shadowOf(creation.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Source 1 starts the gallery picker; the test then answers its intent with a file URI as
        // the picked image.
        CreationSteps.pictureSource(creation, 1)
        val gallery = shadowOf(creation).nextStartedActivityForResult.intent
        shadowOf(creation).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(CreationSteps.picture(creation))))
        menu(creation, R.id.recipe_creation_resume_validate)
        // The save is asynchronous; the activity finishing marks its end.
        AppTestSupport.waitFor("the save") { creation.isFinishing }
        assertEquals(RecipeCreationActivity.RECIPE_CREATION_SUCCESS, shadowOf(creation).resultCode)
        // the first step keeps its own 125 g, which a second save would send again
        assertEquals(125f, creation.creationViewModel.getOnBoardingStepAt(0).ingredient!!.quantity)
        // POST recipes, then POST recipes/{id}/thumbnail
        val saved = NotebookSteps.myRecipes(home).single()
        // This check and the matching one in the publication test tell an uploaded photo apart
        // from the thumbnail name a recipe has when none was sent.
        assertFalse(saved.thumbnailImage!!.endsWith("recipe-${saved.recipeID}.png"))
        // The overview is read straight from the backend, so it shows what was stored and not what
        // the screen keeps.
        val overview = runBlocking { RecipeCreationRepository.get(home).getRecipeOverview(saved.recipeID) }
        // Each step keeps its own quantity, 125 and 40, while the ingredient list holds their sum,
        // 165.
        assertEquals(listOf(125f, 40f), overview.steps!!.map { it.ingredientQuantity })
        assertEquals(listOf(165f), overview.ingredients!!.map { it.quantity })

        // Hands home the success code for the intent it launched, as if the creation screen had
        // returned, before the notebook's first tab is read.
        shadowOf(home).receiveResult(intent, RecipeCreationActivity.RECIPE_CREATION_SUCCESS, null)
        val creations = NotebookSteps.tab(NotebookSteps.openNotebook(home), 0)
        assertEquals(listOf("Carrot purée"), NotebookSteps.names(creations, R.id.rv_my_creation))
    }

    @Test
    fun aPhotoComesFromTheCameraOrTheGalleryAndTheDishTypeIsSingleChoice() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        val creation = CreationSteps.openFromNotebook(home).first.get()
        shadowOf(creation.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // a camera app is installed
        shadowOf(creation.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "camera.app.Capture" } })

        // a cancelled camera leaves no photo to upload
        CreationSteps.pictureSource(creation, 2)
        // A cancelled capture must leave the view model's uri null, so nothing is uploaded.
        shadowOf(creation).receiveResult(shadowOf(creation).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(null, creation.creationViewModel.uri)

        CreationSteps.pictureSource(creation, 2)
        val capture = shadowOf(creation).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The capture intent carries the output URI where the photo is expected; its authority is
        // the app's file provider.
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("fr.elnobex.beaba.provider", output.authority)
        // The test writes the photo at filesDir plus the URI's last path segment, standing in for
        // the camera app.
        CreationSteps.picture(creation, java.io.File(creation.filesDir, output.lastPathSegment!!)) // the camera app writes the photo there
        shadowOf(creation).receiveResult(capture, Activity.RESULT_OK, null)
        // After RESULT_OK the view model keeps the output URI it handed out, since the camera
        // returns no data intent.
        assertEquals(output, creation.creationViewModel.uri)

        CreationSteps.pictureSource(creation, 1)
        val chooser = shadowOf(creation).nextStartedActivityForResult.intent
        // Source 1 wraps an ACTION_GET_CONTENT intent in a chooser, read back through
        // Intent.EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val picked = Uri.fromFile(CreationSteps.picture(creation))
        shadowOf(creation).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(picked, creation.creationViewModel.uri)

        // one dish type at a time
        CreationSteps.chip(creation, DishType.Soup.stringRes)
        CreationSteps.chip(creation, DishType.Dessert.stringRes)
        assertFalse(creation.chipChecked(DishType.Soup.stringRes))
        assertTrue(creation.chipChecked(DishType.Dessert.stringRes))
    }

    @Test
    fun theIngredientSearchAutocompletesAndHandsTheChoiceToTheStep() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        val creation = CreationSteps.openFromNotebook(home).first.get()
        click(creation, R.id.step_selector_root_layout)
        CreationSteps.chooseStepType(creation, StepCategory.PutInBasket.titleStringRes)
        click(creation, R.id.ingredient_root_layout)
        // The ingredient search lives in the toolbar's SearchView, not in the fragment's layout.
        val search = creation.binding.recipeCreationToolbar.menu.findItem(R.id.action_recipe_creation_search).actionView as SearchView
        // The query is set without submitting, so only the as-you-type path runs.
        search.setQuery("peas", false)
        val results = screen(creation).requireView().findViewById<RecyclerView>(R.id.recipe_creation_search_ingredient_result)
        AppTestSupport.waitFor("the autocompletion") {
            // Each poll advances the main looper's clock by 100 ms so the delayed search can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the search waits for the typing to pause
            // "Carrot" must be gone as well as "Peas" present, proving the list was filtered and
            // not merely loaded.
            HomeSteps.texts(results).let { it.contains("Peas") && !it.contains("Carrot") }
        }
        HomeSteps.viewWithText(results, "Peas").performClick()
        HomeSteps.idle()
        assertTrue(screen(creation) is StepDetailFragment)
        assertEquals("Peas", screen(creation).requireView().findViewById<TextView>(R.id.new_step_ingredient_text_view).text.toString())
        // A PutInBasket step fills its instruction from a template holding the chosen ingredient's
        // name.
        assertEquals(creation.getString(R.string.embedded_data_step_add_basket_instruction, "Peas"),
            screen(creation).requireView().findViewById<EditText>(R.id.new_step_instruction_edit_text).text.toString())
    }

    @Test
    fun myRecipeIsPublishedAfterAnEditAndDeleted() {
        val home = HomeSteps.startHome(HomeSteps.registerParent()).get()
        val mine = NotebookSteps.createRecipe(home, "Leek soup")
        // The same recipe id opens the editor either as an edit of a recipe pending moderation or
        // as a plain edit.
        val editIntent = { pending: Boolean -> Intent(home, RecipeCreationActivity::class.java).putExtra("recipeId", mine.recipeID)
            .putExtra("updatingPendingModerationRecipe", pending) }
        // an edit of a recipe waiting for moderation asks to submit it again (PUT recipes/{id}, then POST recipes/{id}/publish)
        var edit = CreationSteps.open(editIntent(true)).get()
        // The edit screen may only be changed once the overview has filled the name field.
        AppTestSupport.waitFor("the recipe's overview") { edit.findViewById<EditText>(R.id.recipe_resume_name).text.isNotEmpty() }
        edit.findViewById<EditText>(R.id.recipe_resume_name).setText("Leek and potato soup")
        click(edit, R.id.step_selector_root_layout) // the name typed stays when the steps are left
        // Submitting on the step list returns to the summary, where the new name must still be
        // present.
        menu(edit, R.id.action_submit)
        // a photo picked, then removed: none is uploaded
        shadowOf(edit.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        CreationSteps.pictureSource(edit, 1)
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(CreationSteps.picture(edit))))
        // Source 3 removes the photo picked just before, so no upload follows.
        CreationSteps.pictureSource(edit, 3)
        menu(edit, R.id.recipe_creation_resume_validate)
        // Validating an edit of a pending recipe asks whether to submit it again; the yes answer
        // leads to the update and publication.
        AppTestSupport.waitFor("the question") { HomeSteps.shownDialog() != null }
        HomeSteps.clickInDialog(HomeSteps.shownDialog()!!, edit.getString(R.string.submit_recipe_to_beaba_community_update_yes))
        AppTestSupport.waitFor("the publication") { edit.isFinishing }
        assertEquals(RecipeCreationActivity.RECIPE_CREATION_SUCCESS, shadowOf(edit).resultCode)
        val saved = NotebookSteps.myRecipes(home).single()
        // Name and status are compared as one pair; after publication the status is 2.
        assertEquals("Leek and potato soup" to 2, saved.name to saved.status)
        // With the photo removed, the thumbnail keeps the name it has when nothing was uploaded.
        assertTrue(saved.thumbnailImage!!.endsWith("recipe-${saved.recipeID}.png"))

        // A plain edit shows the delete action; confirming it finishes with RECIPE_DELETE_SUCCESS
        // and leaves the parent no recipes.
        edit = CreationSteps.open(editIntent(false)).get()
        click(edit, R.id.tv_delete_recipe)
        HomeSteps.clickInDialog(HomeSteps.shownDialog()!!, edit.getString(R.string.delete_user_confirm))
        AppTestSupport.waitFor("the deletion") { edit.isFinishing }
        assertEquals(RecipeCreationActivity.RECIPE_DELETE_SUCCESS, shadowOf(edit).resultCode)
        assertEquals(emptyList<Any>(), NotebookSteps.myRecipes(home))
    }
}
