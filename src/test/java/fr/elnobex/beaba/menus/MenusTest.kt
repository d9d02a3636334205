/*
 * Exercises the Menus tab of HomeActivity: a parent signed in through MenusSteps, children and
 * menus prepared through the app's ChildViewModel and MenuRepository, then taps on the tab's
 * views. Results are checked against what the backend holds or what the Room shopping list holds.
 * MenusSteps keeps the current home controller, which tearDown closes after every test.
 * Asynchronous work is awaited with waitFor polls, and recipe lists are compared as ordered names
 * from DailyMenu.names and shownRecipes.
 */
package fr.elnobex.beaba.menus

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.AppTestSupport.waitFor
import fr.elnobex.beaba.R
import fr.elnobex.beaba.children.ChildrenTestSupport
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.home.HomeSteps.idle
import fr.elnobex.beaba.home.HomeSteps.shownDialog
import fr.elnobex.beaba.home.HomeSteps.texts
import fr.elnobex.beaba.menus.MenusSteps.addChild
import fr.elnobex.beaba.menus.MenusSteps.addChildPrompt
import fr.elnobex.beaba.menus.MenusSteps.chooseForRecipe
import fr.elnobex.beaba.menus.MenusSteps.generateMenu
import fr.elnobex.beaba.menus.MenusSteps.menuList
import fr.elnobex.beaba.menus.MenusSteps.names
import fr.elnobex.beaba.menus.MenusSteps.onboard
import fr.elnobex.beaba.menus.MenusSteps.openMenus
import fr.elnobex.beaba.menus.MenusSteps.recipeRow
import fr.elnobex.beaba.menus.MenusSteps.shoppingList
import fr.elnobex.beaba.menus.MenusSteps.shownRecipes
import fr.elnobex.beaba.menus.MenusSteps.weekOnBackend
import fr.elnobex.beaba.ui.component.custom.DayOfWeekLayout
import fr.elnobex.beaba.ui.view.home.menu.replacement.RecipeReplacementFragment
import fr.elnobex.beaba.ui.view.recipe.detail.RecipeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Menus tab, signed in from the launcher's login form. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MenusTest {

    /**
     * Before each test the backend is started and the app reset, so every test begins with a fresh
     * parent and no children.
     */
    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /**
     * JUnit runs this even after a failed test, so the home activity MenusSteps kept does not
     * outlive its test.
     */
    @After
    fun tearDown() = MenusSteps.closeHome()

    @Test
    fun weeklyMenuShowsDayByDayAndFollowsTheChosenChild() {
        val home = MenusSteps.signedInHome()
        // Both children are older than the four months under which the tab shows a placeholder
        // instead of menus.
        val lea = home.addChild("Léa", 14)
        val tom = home.addChild("Tom", 30)
        // Léa gets today and tomorrow, while Tom gets only tomorrow, so tomorrow is the day on
        // which the two children can be compared.
        val leaToday = home.generateMenu(lea, 0).names()
        val leaTomorrow = home.generateMenu(lea, 1).names()
        val tomTomorrow = home.generateMenu(tom, 1).names()

        home.openMenus()
        // The tab opens on today and on Léa, the first child added, and her recipes must appear in
        // the order they were generated.
        assertEquals(leaToday, home.shownRecipes())
        val fab = home.findViewById<View>(R.id.menu_extended_fab)
        assertTrue(texts(fab).toString(), texts(fab).any { "Léa" in it })
        val days = home.findViewById<DayOfWeekLayout>(R.id.day_of_week_layout)
        // Seven day views; the click below relies on the strip starting on today, so that index 1
        // is tomorrow.
        assertEquals(7, days.childCount)

        days.getChildAt(1).performClick()
        waitFor("tomorrow's menu") { home.shownRecipes() == leaTomorrow }

        // the other child, from the FAB's bottom sheet (header, Léa, Tom, "add a child")
        fab.performClick()
        idle()
        val sheet = HomeSteps.find(shownDialog()!!.window!!.decorView) { it is ListView } as ListView
        assertTrue("a child's avatar", HomeSteps.find(sheet) { (it as? ImageView)?.drawable != null } != null)
        sheet.performItemClick(null, 2, 2)
        val placeholder = home.findViewById<View>(R.id.place_holder_layout)
        // Switching child first shows the placeholder with the loading text naming Tom, then his
        // recipes replace it while the day stays on tomorrow.
        waitFor("Tom's menus being prepared") { placeholder.isShown }
        assertTrue(texts(placeholder).contains(home.getString(R.string.fragment_menu_loading_description_for_a_child, "Tom")))
        waitFor("Tom's menu for tomorrow") { home.shownRecipes() == tomTomorrow }
        assertTrue(texts(fab).any { "Tom" in it })
    }

    @Test
    fun noChildGetsTheAddChildPromptAndAChildUnderFourMonthsThePlaceholder() {
        val home = MenusSteps.signedInHome()
        // A new parent has no child yet, so opening the tab leads to the add-child prompt.
        val prompt = home.addChildPrompt()
        assertTrue(texts(prompt).contains(home.getString(R.string.fragment_menu_place_holder_description)))

        // the onboarding added a baby of two months
        home.addChild("Lou", 2)
        // Going to Today and back to Menus opens the tab anew, so it picks up the child added
        // since.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById<View>(R.id.navigation_today).performClick()
        home.openMenus()
        val tooYoung = home.findViewById<View>(R.id.child_four_month_placeholder)
        waitFor("the too-young placeholder") { tooYoung.isShown }
        assertTrue(texts(tooYoung).contains(home.getString(R.string.label_child_too_young_title)))
        // The menu list must stay hidden while the too-young placeholder is shown.
        assertFalse(home.findViewById<View>(R.id.menu_recycler_view).isShown)
    }

    @Test
    fun aChildIsAddedFromTheAddChildPromptAndAnotherFromTheSheet() {
        val home = MenusSteps.signedInHome()
        val prompt = home.addChildPrompt()
        prompt.findViewById<View>(R.id.place_holder_add_child_fab).performClick()
        // The onboarding intent started from the prompt is driven to the end by onboard, which
        // asserts the new-child result.
        onboard(shadowOf(home).nextStartedActivity, "Léa")

        // The restart brings new ViewModels, so Léa on the FAB must come from the backend rather
        // than from memory.
        val again = MenusSteps.restartHome()
        again.openMenus()
        val fab = again.findViewById<View>(R.id.menu_extended_fab)
        waitFor("Léa's menus") { fab.isShown && texts(fab).any { "Léa" in it } }
        fab.performClick()
        idle()
        val sheet = HomeSteps.find(shownDialog()!!.window!!.decorView) { it is ListView } as ListView
        sheet.performItemClick(null, 2, 2) // header, Léa, "add a child"
        onboard(shadowOf(again).nextStartedActivity, "Tom")
        // Both children must exist on the backend, in the order they were added.
        assertEquals(listOf("Léa", "Tom"), ChildrenTestSupport.childrenOnBackend().map { it.child.name })
    }

    @Test
    fun generatingTodayFillsItFromTheCatalogue() {
        val home = MenusSteps.signedInHome()
        val noa = home.addChild("Noa", 10)
        home.openMenus()
        // The list already has rows, among them the one holding refresh_extended_fab used below,
        // but none carries a recipe name.
        assertEquals(emptyList<String>(), home.shownRecipes())

        home.menuList().findViewById<View>(R.id.refresh_extended_fab).performClick()
        // A lambda, so each call fetches the week again; index 0 is taken as today.
        val generated = { home.weekOnBackend(noa)[0].names() }
        waitFor("the generated day") { home.shownRecipes().isNotEmpty() }
        assertTrue(generated().isNotEmpty())
        assertEquals(generated(), home.shownRecipes())
    }

    @Test
    fun removingARecipeTakesItOffTheDay() {
        val home = MenusSteps.signedInHome()
        val noa = home.addChild("Noa", 10)
        val removed = home.generateMenu(noa, 0).names().first()
        home.openMenus()

        home.chooseForRecipe(removed, R.string.menu_item_remove)
        waitFor("the day without $removed") { removed !in home.shownRecipes() }
        // Compared with a fresh GET, so the removal is known to have reached the backend and not
        // only the list on screen.
        assertEquals(home.weekOnBackend(noa)[0].names(), home.shownRecipes())
        assertFalse(removed in home.weekOnBackend(noa)[0].names())
    }

    @Test
    fun replacingARecipePutsTheChosenOneInTheDay() {
        val home = MenusSteps.signedInHome()
        val noa = home.addChild("Noa", 10)
        val menu = home.generateMenu(noa, 0).names()
        home.openMenus()

        home.chooseForRecipe(menu.first(), R.string.contextual_menu_replace_by)
        val navHost = home.supportFragmentManager.findFragmentById(R.id.homeNavHost) as NavHostFragment
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is RecipeReplacementFragment)
        // the search item opens its field
        val search = home.findViewById<Toolbar>(R.id.toolbar).menu
        // performIdentifierAction runs the search item as a tap would, and its action view must
        // then be expanded.
        search.performIdentifierAction(R.id.action_recipe_search, 0)
        assertTrue(search.findItem(R.id.action_recipe_search).isActionViewExpanded)
        val candidates = home.findViewById<RecyclerView>(R.id.recipe_replacement_recycler_view)
        waitFor("the recipes for Noa") { candidates.childCount > 0 }
        // The first laid-out candidate that is not already in the day, so adding it changes the
        // menu; first throws if every candidate is already there.
        val pick = (0 until candidates.childCount).map { candidates.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.candidate_name_text_view).text.toString() !in menu }
        val newName = pick.findViewById<TextView>(R.id.candidate_name_text_view).text.toString()
        pick.findViewById<View>(R.id.candidate_add_button).performClick()

        // The null check covers any moment when the menu list is not in the view tree while the
        // nav host returns from the replacement screen.
        waitFor("the day with $newName") { home.findViewById<View>(R.id.menu_recycler_view) != null && newName in home.shownRecipes() }
        assertFalse(menu.first() in home.shownRecipes())
        assertEquals(home.weekOnBackend(noa)[0].names(), home.shownRecipes())
    }

    @Test
    fun aRecipeADayAndTheWeekGoToTheShoppingList() {
        val home = MenusSteps.signedInHome()
        val noa = home.addChild("Noa", 10)
        val today = home.generateMenu(noa, 0).names()
        home.generateMenu(noa, 1)
        home.openMenus()

        home.chooseForRecipe(today.first(), R.string.menu_item_add_to_shopping_list)
        waitFor("the recipe's ingredients") { home.shoppingList().isNotEmpty() }
        val added = home.getString(R.string.menu_menu_add_recipe_to_shopping_list_success, today.first())
        // The snackbar is searched among the texts of the whole window's decor view.
        waitFor("the snackbar") { added in texts(home.window.decorView) }
        val recipeItems = home.shoppingList()

        // Each step waits for the list to grow past the previous size, so the day and then the
        // week must each add items; with 5 items from the recipe, the day step passes at 6 or
        // more.
        shadowOf(home).clickMenuItem(R.id.action_add_day_to_shopping_list)
        waitFor("the day's ingredients") { home.shoppingList().size > recipeItems.size }
        val dayItems = home.shoppingList()

        shadowOf(home).clickMenuItem(R.id.action_add_week_to_shopping_list)
        waitFor("the week's ingredients") { home.shoppingList().size > dayItems.size }
        // Adding the week keeps every item the day added rather than replacing them.
        assertTrue(home.shoppingList().containsAll(dayItems))
    }

    @Test
    fun openingAMenuRecipeStartsItsDetail() {
        val home = MenusSteps.signedInHome()
        val noa = home.addChild("Noa", 10)
        val name = home.generateMenu(noa, 0).names().first()
        home.openMenus()

        // Unlike a dashboard card, whose intent carries a score, a menu row's intent carries
        // child_id, here Noa's backend id.
        home.recipeRow(name).performClick()
        val detail = shadowOf(home).nextStartedActivityForResult
        assertEquals(RecipeDetailActivity::class.java.name, detail.intent.component?.className)
        assertEquals(name, detail.intent.getStringExtra("recipe_name"))
        assertEquals(noa, detail.intent.getIntExtra("child_id", -1))
        assertEquals("RECIPE", detail.intent.getStringExtra("recipe_view_type"))
    }
}
