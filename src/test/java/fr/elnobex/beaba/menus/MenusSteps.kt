package fr.elnobex.beaba.menus

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.children.ChildrenTestSupport
import fr.elnobex.beaba.children.ChildrenTestSupport.stepView
import fr.elnobex.beaba.children.ChildrenTestSupport.tapItem
import fr.elnobex.beaba.data.model.Child
import fr.elnobex.beaba.data.model.DailyMenu
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.MealType
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.repository.MenuRepository
import fr.elnobex.beaba.data.repository.ShoppingListRepository
import fr.elnobex.beaba.data.viewmodel.ShoppingListViewModel
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.menu.MenusFragment
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity
import java.util.Calendar
import org.robolectric.android.controller.ActivityController
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The menus tests' way in: a new parent signed in on the login form, children added through the app, the Menus tab. */
object MenusSteps {

    /**
     * Controller of the home screen now open; closeHome closes it and clears it.
     */
    private var home: ActivityController<HomeActivity>? = null
    /**
     * Parent registered by signedInHome, reused by restartHome to sign the same parent in again.
     */
    private var email: String? = null

    /** A new parent signed in from the launcher, on today's screen. */
    fun signedInHome(): HomeActivity = HomeSteps.startHome(HomeSteps.registerParent().also { email = it }).also { home = it }.get()

    /** Leaves the home screen as the user does (the Menus tab forgets the child it showed). */
    fun closeHome() {
        // A no-op when no home is open, so a second call or a tearDown after closeHome does
        // nothing.
        home?.let { HomeSteps.close(it) }
        home = null
    }

    /** Leaves the app and starts it again (new ViewModels) for the same parent. */
    fun restartHome(): HomeActivity {
        // The old screen is closed before the app is reset, so no activity from before the reset
        // stays alive.
        closeHome()
        AppTestSupport.resetApp()
        // Needs signedInHome to have run first; otherwise email is still null.
        return HomeSteps.startHome(email).also { home = it }.get()
    }

    /** Adds a child through the app's ChildViewModel (POST children), as the onboarding does; returns its id. */
    fun HomeActivity.addChild(name: String, monthsOld: Int, diet: Diet = Diet.Omnivore): Int {
        // A ViewModel of its own, not the one the Menus tab holds.
        val children = ViewModelFactory(this).create(ChildViewModel::class.java)
        children.initAddNewChild()
        children.onBoardingChild!!.apply {
            this.name = name
            // Three extra days keep the birth date past the month boundary, so monthsOld 14 gives
            // a child of 14 months and 3 days whatever today's date.
            dateOfBirth = Calendar.getInstance().apply { add(Calendar.MONTH, -monthsOld); add(Calendar.DAY_OF_MONTH, -3) }.time
            this.diet = diet
        }
        var added = false
        // A failed add throws from the error callback and fails the test.
        children.finalizeAddNewChild(emptyList(), onError = { throw AssertionError("child not added", it) }) { added = true }
        waitFor("the child $name") { added }
        var id = 0
        // Takes the last child of the list as the one just added; throws on an empty list, and the
        // cast fails if its id is not a RealID.
        children.getAllChildren { id = (it.last().child.childID as RemoteID.RealID).id }
        return id
    }

    /** Opens the Menus tab of a parent without children and waits for its add-child prompt. */
    fun HomeActivity.addChildPrompt(): View {
        openMenus()
        // The prompt view is looked up at once but counts only once it is shown.
        return findViewById<View>(R.id.place_holder_layout).also { prompt -> waitFor("the add-child prompt") { prompt.isShown } }
    }

    /** Goes through the onboarding [intent] starts: [name], born a year ago, a diet, no allergy, "Valider"; the child is saved. */
    fun onboard(intent: Intent, name: String) {
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
        idle()
        // IME_ACTION_NEXT is what moves the onboarding from the name step to the birth date step.
        onboarding.stepView<EditText>(R.id.add_child_name_text_view).apply { setText(name); onEditorAction(EditorInfo.IME_ACTION_NEXT) }
        idle()
        val birth = onboarding.stepView<EditText>(R.id.birth_date_edit_text)
        ChildrenTestSupport.birthDigits(6, 1).forEach { birth.append(it.toString()) }
        birth.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        // Third row of the diet list.
        onboarding.stepView<RecyclerView>(R.id.diet_recycler_view).tapItem(2)
        idle()
        val allergies = onboarding.stepView<RecyclerView>(R.id.allergy_recycler_view)
        // More than one row means the allergen list has loaded past its first item.
        waitFor("the allergen list") { (allergies.adapter?.itemCount ?: 0) > 1 }
        onboarding.stepView<View>(R.id.allergy_validate_button).performClick()
        // The activity finishing is the sign that the child was saved.
        waitFor("$name to be saved") { onboarding.isFinishing }
        assertEquals(OnBoardingActivity.RESULT_CODE_NEW_CHILD, shadowOf(onboarding).resultCode)
    }

    /** A day's menu made through the app's MenuRepository (POST /api/v2/menu), [daysAhead] days from today. */
    fun HomeActivity.generateMenu(childID: Int, daysAhead: Int): DailyMenu = runBlocking(Dispatchers.IO) {
        // The ViewModel is made before MenuRepository.get() and its instance is dropped; keep that
        // order.
        ViewModelFactory(this@generateMenu).create(MenuViewModel::class.java)
        // runBlocking on IO blocks the test until the backend has answered.
        MenuRepository.get().generateNewMenu(childID, day(daysAhead), MealType.values, false)
    }

    /** The week the backend holds for a child (GET /api/v2/menu through the app's MenuRepository). */
    fun HomeActivity.weekOnBackend(childID: Int): List<DailyMenu> = runBlocking(Dispatchers.IO) {
        ViewModelFactory(this@weekOnBackend).create(MenuViewModel::class.java)
        MenuRepository.get().getWeeklyMenu(childID, isSmart = false)
    }

    /** The shopping list the app holds (its Room DB, ShoppingListDao). */
    fun HomeActivity.shoppingList(): List<String> = runBlocking(Dispatchers.IO) {
        ViewModelFactory(this@shoppingList).create(ShoppingListViewModel::class.java)
        ShoppingListRepository.get().getShoppingListFromDB().mapNotNull { it.name }
    }

    /**
     * 0 is today, 1 tomorrow, keeping the current time of day; adding to DAY_OF_YEAR rolls over
     * the year, so Dec 31 plus 1 is Jan 1.
     */
    fun day(daysAhead: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, daysAhead) }.time

    /**
     * Recipe names of all meals in meal order; a null name becomes "" so the count stays the same.
     */
    fun DailyMenu.names() = meals.flatMap { meal -> meal.recipes.map { it.name.orEmpty() } }

    /** Taps the Menus tab of the bottom navigation. */
    fun HomeActivity.openMenus(): MenusFragment {
        // Clicks the tab's item view, as a tap does, rather than setting the selected item.
        findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById<View>(R.id.navigation_menus).performClick()
        idle()
        val navHost = supportFragmentManager.findFragmentById(R.id.homeNavHost) as NavHostFragment
        // The cast fails if the nav host's current fragment is not the Menus tab.
        return navHost.childFragmentManager.primaryNavigationFragment as MenusFragment
    }

    /** The menu list once it shows a day. */
    fun HomeActivity.menuList(): RecyclerView {
        val list = findViewById<RecyclerView>(R.id.menu_recycler_view)
        // A shown list with an adapter and at least one row; the rows may not yet hold recipes.
        waitFor("the day's menu") { list.isShown && list.adapter != null && list.childCount > 0 }
        return list
    }

    /** The recipe names the menu list shows, in order. */
    fun HomeActivity.shownRecipes(): List<String> {
        val list = menuList()
        idle()
        // Reads only laid-out rows, hence the tall screen the tests ask for; rows without a recipe
        // name are skipped.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.recipe_name_text_view)?.text?.toString() }
    }

    /** The row of the menu list showing the recipe [name]. */
    fun HomeActivity.recipeRow(name: String): View {
        val list = menuList()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<android.widget.TextView>(R.id.recipe_name_text_view)?.text?.toString() == name }
            ?: throw AssertionError("No recipe \"$name\" in ${shownRecipes()}")
    }

    /** Opens a recipe row's "more" popup and picks the entry titled [title]. */
    fun HomeActivity.chooseForRecipe(name: String, title: Int) {
        recipeRow(name).findViewById<View>(R.id.recipe_more_button).performClick()
        idle()
        @Suppress("UNCHECKED_CAST")
        val windows = Class.forName("android.view.WindowManagerGlobal")
        // The popup lives in a window of its own, not under the activity's decor view, so every
        // window root is read from WindowManagerGlobal.
        val roots = windows.getDeclaredField("mViews").apply { isAccessible = true }
            .get(windows.getMethod("getInstance").invoke(null)) as List<View>
        // Roots are searched newest first, so the popup just opened is found before any older
        // list.
        val popup = roots.asReversed().firstNotNullOfOrNull { root -> HomeSteps.find(root) { it is ListView } as ListView? }
            ?: throw AssertionError("no popup menu")
        // Matches the entry by its shown title; throws if no entry has it.
        val position = (0 until popup.adapter.count).first { popup.adapter.getItem(it).toString() == getString(title) }
        // getChildAt(position) expects the whole popup list to be laid out.
        popup.performItemClick(popup.getChildAt(position), position, popup.adapter.getItemId(position))
        idle()
    }
}
