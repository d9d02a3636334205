package fr.elnobex.beaba.notebook

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.DishType
import fr.elnobex.beaba.data.model.IngredientType
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.data.model.OnBoardingRecipe
import fr.elnobex.beaba.data.model.OnBoardingStep
import fr.elnobex.beaba.data.model.Recipe
import fr.elnobex.beaba.data.model.Season
import fr.elnobex.beaba.data.model.StepCategory
import fr.elnobex.beaba.data.repository.RecipeCreationRepository
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.notebook.MyNotebookFragment
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The notebook tests' way in: the notebook tab of home and the recipes a parent keeps there. */
object NotebookSteps {

    fun recipes(home: HomeActivity) = ViewModelFactory(home).create(RecipeViewModel::class.java)

    /** The public recipes of the catalogue, as the app's RecipeViewModel finds them (GET /api/v2/recipes/search). */
    fun publicRecipes(home: HomeActivity): List<Recipe> {
        var found: List<Recipe>? = null
        recipes(home).searchRecipe(null, 1, 100, null, null, { found = it.result }, { throw AssertionError(it) })
        AppTestSupport.waitFor("the recipe search") { found != null }
        return found!!
    }

    /** The parent's own recipes (filter 3). */
    fun myRecipes(home: HomeActivity): List<Recipe> {
        var found: List<Recipe>? = null
        recipes(home).searchRecipe(null, 1, 100, android.os.Bundle().apply { putInt("filter", 3) }, null, { found = it.result }, { throw AssertionError(it) })
        AppTestSupport.waitFor("my recipes") { found != null }
        return found!!
    }

    /** A recipe of the signed-in parent, one step of [carrot] g of carrot, saved through the app's RecipeCreationRepository (POST recipes). */
    fun createRecipe(home: HomeActivity, name: String, carrot: Float = 100f): Recipe = runBlocking {
        RecipeCreationRepository.get(home).createRecipe(OnBoardingRecipe().apply {
            this.name = name
            isSalted = true
            preparationTime = 10
            dishType = DishType.Soup
            seasons.add(Season.Winter)
            steps.add(OnBoardingStep(mutableMapOf("stepType" to StepCategory.Prepare, "instruction" to "Dice", "bakingTime" to null,
                "ingredient" to OnBoardingIngredient(1, "Carrot", carrot, 1, "g", null, IngredientType.ElementOfSearch), "mixingType" to null)))
        })
    }

    /** Makes the parent's Babycook a Smart one on the type screen (as the settings open it); returns the new home. */
    fun chooseSmart(home: HomeActivity): ActivityController<HomeActivity> {
        val select = Robolectric.buildActivity(SelectYourBabyCook::class.java).setup()
        select.get().findViewById<View>(R.id.smartParent).performClick()
        val next = shadowOf(select.get()).nextStartedActivity
        HomeSteps.close(select)
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().also { HomeSteps.idle() }
    }

    /** Opens the notebook tab of the bottom navigation. */
    fun openNotebook(home: HomeActivity): MyNotebookFragment {
        home.findViewById<View>(R.id.navigation_my_notebook).performClick()
        HomeSteps.idle()
        val navHost = home.supportFragmentManager.findFragmentById(R.id.homeNavHost) as NavHostFragment
        return navHost.childFragmentManager.primaryNavigationFragment as MyNotebookFragment
    }

    /** Shows the pager's tab [index] and returns its fragment. */
    fun tab(notebook: MyNotebookFragment, index: Int): Fragment {
        val pager = notebook.requireView().findViewById<ViewPager>(R.id.vp_my_note_book)
        pager.currentItem = index
        HomeSteps.idle()
        return notebook.childFragmentManager.fragments.first { it.isResumed }
    }

    /** The recipe names a tab's list shows, once its search has answered. */
    fun names(tab: Fragment, listId: Int, atLeast: Int = 1): List<String> {
        val list = tab.requireView().findViewById<RecyclerView>(listId)
        AppTestSupport.waitFor("the search of ${tab.javaClass.simpleName}") { (list.adapter?.itemCount ?: 0) >= atLeast }
        AppTestSupport.waitFor("the rows of ${tab.javaClass.simpleName}", 2_000) { list.childCount >= atLeast }
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_recipe_name).text.toString() }
    }
}
