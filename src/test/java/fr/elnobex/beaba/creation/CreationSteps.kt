package fr.elnobex.beaba.creation

import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.notebook.NotebookSteps
import fr.elnobex.beaba.ui.view.creation.RecipeCreationActivity
import fr.elnobex.beaba.ui.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The creation tests' way in (the notebook's create button) and the gestures of the creation screens. */
object CreationSteps {

    /** Opens the creation screen from the notebook's create button; returns it and the intent the notebook used. */
    fun openFromNotebook(home: HomeActivity): Pair<ActivityController<RecipeCreationActivity>, Intent> {
        // Tab 0 of the notebook is the user's creations.
        val creations = NotebookSteps.tab(NotebookSteps.openNotebook(home), 0)
        creations.requireView().findViewById<View>(R.id.create_recipe_extended_fab).performClick()
        // Taken from the for-result queue. The intent is returned so tests can later feed a result
        // back to home.
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(RecipeCreationActivity::class.java.name, intent.component?.className)
        return open(intent) to intent
    }

    fun open(intent: Intent): ActivityController<RecipeCreationActivity> =
        Robolectric.buildActivity(RecipeCreationActivity::class.java, intent).setup().also { HomeSteps.idle() }

    /** The fragment the creation screen's nav host shows. */
    fun screen(activity: RecipeCreationActivity): Fragment {
        // Idles first so a pending navigation has replaced the fragment before it is read.
        HomeSteps.idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.recipe_creation_navigation_host) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    fun click(activity: RecipeCreationActivity, id: Int) {
        screen(activity).requireView().findViewById<View>(id).performClick()
        HomeSteps.idle()
    }

    fun menu(activity: RecipeCreationActivity, id: Int) {
        shadowOf(activity).clickMenuItem(id)
        HomeSteps.idle()
    }

    /** Picks the step type whose title is [title] on the step type screen. */
    fun chooseStepType(activity: RecipeCreationActivity, title: Int) {
        HomeSteps.viewWithText(screen(activity).requireView(), activity.getString(title)).performClick()
        HomeSteps.idle()
    }

    /** Checks the chip showing [text] in the resume screen's filters. */
    fun chip(activity: RecipeCreationActivity, text: Int) {
        (HomeSteps.viewWithText(screen(activity).requireView().findViewById(R.id.filter_recycler_view), activity.getString(text)) as Chip).isChecked = true
        HomeSteps.idle()
    }

    /** Turns the number wheel of the dialog now showing to [value], as a finger would, then confirms it. */
    fun pickNumber(value: Int) {
        val dialog = HomeSteps.shownDialog() as android.app.AlertDialog
        val picker = HomeSteps.find(dialog.window!!.decorView) { it is NumberPicker } as NumberPicker
        // NumberPicker.setValue does not notify the change listener, but setValueInternal with
        // true does. This is reflection on a private method and breaks if its name or signature
        // changes.
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(picker, value, true)
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        HomeSteps.idle()
    }

    /** The instructions the step list shows, in order. */
    fun stepTexts(activity: RecipeCreationActivity): List<String> {
        val list = screen(activity).requireView().findViewById<RecyclerView>(R.id.steps_recycler_view)
        AppTestSupport.waitFor("the step list") { list.adapter != null }
        HomeSteps.idle()
        // Counts only rows attached to the list, so a row laid out off screen is missed.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.step_category_instruction_text_view).text.toString() }
    }

    /** Picks entry [position] (1 gallery, 2 camera, 3 remove) in the picture picker the photo button shows. */
    fun pictureSource(activity: RecipeCreationActivity, position: Int) {
        click(activity, R.id.add_recipe_picture_button)
        val list = HomeSteps.find(HomeSteps.shownDialog()!!.window!!.decorView) { it is android.widget.ListView } as android.widget.ListView
        // List position and item id are passed as the same number.
        list.performItemClick(null, position, position.toLong())
        HomeSteps.idle()
    }

    /** A small picture file, as a gallery or camera would give it. */
    fun picture(activity: RecipeCreationActivity, file: java.io.File = java.io.File(activity.cacheDir, "dish.png")): java.io.File {
        // The JVM's ImageIO writes a 32×32 black PNG, since there is no real gallery or camera.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file)
        return file
    }
}
