package fr.elnobex.beaba.recipes

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.ui.view.home.HomeActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The recipes tab as the user reaches it from the home screen's bottom navigation, and its filter backdrop. */
object RecipesSteps {

    /** Taps the recipes tab and returns its list once the first search has filled it. */
    fun openRecipes(home: HomeActivity): RecyclerView {
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById<View>(R.id.navigation_recipe_list).performClick()
        idle()
        val list = home.findViewById<RecyclerView>(R.id.rv_recettes)
        // The item count can be above 0 before any row is laid out, so names are required too.
        AppTestSupport.waitFor("the first search") { list.isShown && list.adapter!!.itemCount > 0 && names(list).isNotEmpty() }
        return list
    }

    /** The recipe names the list shows. */
    fun names(list: RecyclerView): List<String> {
        idle()
        // Only laid-out rows are read, never the whole adapter. The tall qualifier the tests use
        // keeps a page of 30 on screen.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_recipe_name)?.text?.toString() }
    }

    /** Waits until the list shows all it holds and its names meet [done]; returns them. */
    fun awaitNames(list: RecyclerView, what: String, done: (List<String>) -> Boolean): List<String> {
        // Names matching the item count rule out a read taken midway through a layout.
        AppTestSupport.waitFor(what) { list.isShown && names(list).let { it.size == list.adapter!!.itemCount && done(it) } }
        return names(list)
    }

    /** Drags the list up with a finger, as a user reaching its end does. */
    fun dragUp(list: RecyclerView) {
        // Jump to the last item first, so the drag happens at the end of the list.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        val x = list.width / 2f
        var y = list.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Five moves of 60 px, 10 ms apart, take the finger up 300 px; it lifts at 500 ms.
        repeat(5) { y -= 60; list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * (it + 1), MotionEvent.ACTION_MOVE, x, y, 0)) }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Types [text] into a screen's toolbar search and lets its debounce go by. */
    fun search(activity: Activity, item: Int, text: String) {
        val searchItem = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(item)
        // Expanded as a tap would. setQuery with false changes the text without submitting it.
        searchItem.expandActionView()
        (searchItem.actionView as SearchView).setQuery(text, false)
        // Advances the main looper clock 600 ms. A debounce longer than that would not have fired
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /** Opens the filter backdrop from the toolbar and returns its rows. */
    fun openFilter(home: HomeActivity): RecyclerView {
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_filter, 0)
        idle()
        // the backdrop's list takes the id of the <fragment> tag that holds it
        return home.findViewById(R.id.filterFragment)
    }

    /** The filter row of the given view type (1 ingredients ... 11 the button). */
    fun RecyclerView.row(type: Int): View {
        idle()
        // Only laid-out rows are searched; a type with no row fails with its number.
        return (0 until childCount).map { getChildAt(it) }.firstOrNull { getChildViewHolder(it).itemViewType == type }
            ?: throw AssertionError("No filter row of type $type")
    }

    /**
     * Finds a chip by its shown text in row [type] and taps it; an absent chip fails the test.
     */
    fun RecyclerView.tapChip(type: Int, text: String) {
        (HomeSteps.find(row(type)) { it is Chip && it.text.toString() == text } ?: throw AssertionError("No chip $text")).performClick()
    }

    /** Presses the backdrop's filter button. */
    fun RecyclerView.apply() = row(11).performClick()
}
