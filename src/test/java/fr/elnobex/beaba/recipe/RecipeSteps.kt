package fr.elnobex.beaba.recipe

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.dashboard
import fr.elnobex.beaba.home.HomeSteps.find
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.recipe.detail.RecipeDetailActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The recipe tests' way in: a recipe card of today's dashboard, then the detail screen it starts. */
object RecipeSteps {

    /** Adds a child of [months] months for the signed-in parent through the app's ChildViewModel (POST children). */
    fun addChild(name: String, months: Int) {
        val children = ViewModelFactory(HomeSteps.app).create(ChildViewModel::class.java)
        children.initAddNewChild()
        children.onBoardingChild!!.apply {
            this.name = name
            // Going back 3 more days keeps the child at least the full number of months, whatever
            // the lengths of the months crossed.
            dateOfBirth = Calendar.getInstance().apply { add(Calendar.MONTH, -months); add(Calendar.DAY_OF_MONTH, -3) }.time
            diet = Diet.Omnivore
        }
        var added = false
        // Here the error callback comes before the trailing success lambda, so a failure ends the
        // test with its cause.
        children.finalizeAddNewChild(emptyList(), null, { throw AssertionError(it.message, it) }) { added = true }
        AppTestSupport.waitFor("the child $name") { added }
    }

    /** Taps the card of [recipe] in today's [row] and opens the detail screen with the intent the tap starts. */
    fun openFromToday(home: HomeActivity, recipe: String, row: String = "Most popular"): ActivityController<RecipeDetailActivity> {
        // Only a title inside a RecyclerView counts, so another view with the same text is not
        // taken for the row.
        val rowView = find(dashboard(home)) { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() == row && it.parent is RecyclerView }
        // The card must sit directly in this row's rv_home_sub_list_item, so the same recipe in
        // another row is not picked.
        val card = rowView?.let { r -> find(r) { (it.parent as? View)?.id == R.id.rv_home_sub_list_item && it.findViewById<TextView>(R.id.tv_recipe_name)?.text?.toString() == recipe } }
            ?: throw AssertionError("No card \"$recipe\" in \"$row\": ${HomeSteps.texts(dashboard(home))}")
        card.performClick()
        val started = shadowOf(home).nextStartedActivityForResult
        // The tap must start the detail, not another screen.
        assertEquals(RecipeDetailActivity::class.java.name, started.intent.component?.className)
        return open(started.intent)
    }

    fun open(intent: android.content.Intent): ActivityController<RecipeDetailActivity> {
        // setup() takes the activity to resumed, and the overview then arrives asynchronously,
        // hence the wait.
        val detail = Robolectric.buildActivity(RecipeDetailActivity::class.java, intent).setup()
        loaded(detail.get())
        return detail
    }

    /** Waits until the detail screen shows the overview (GET recipes/{id}/overview) and is no more loading. */
    fun loaded(detail: RecipeDetailActivity) = AppTestSupport.waitFor("the recipe overview") {
        // The progress bar must be hidden too, so a load still running is not taken as done.
        detail.findViewById<RecyclerView>(R.id.rv_recipe_ingredients).adapter != null && !detail.binding.progressBar.isShown
    }

    /** The rows of a list of the detail screen, as "text text ...". */
    fun rows(list: RecyclerView): List<String> {
        // The idle lets pending layout run first. childCount only counts laid-out children, so
        // rows off screen are not returned.
        HomeSteps.idle()
        return (0 until list.childCount).map { HomeSteps.texts(list.getChildAt(it)).joinToString(" ") }
    }
}
