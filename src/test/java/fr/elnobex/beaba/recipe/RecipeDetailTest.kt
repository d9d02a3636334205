package fr.elnobex.beaba.recipe

import android.widget.TextView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.children.ChildrenTestSupport
import fr.elnobex.beaba.data.model.Texture
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.component.module.dialog.InfoDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Open a recipe, RecipeDetailActivity -> RecipeViewModel.getRecipeOverview -> GET recipes/{id}/overview. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB-w2400dp-h4000dp")
class RecipeDetailTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun theOverviewFollowsTheChildAndThePortionsWithItsIngredientsAndSteps() {
        ChildrenTestSupport.signInNewParent()
        RecipeSteps.addChild("Lina", 6)
        RecipeSteps.addChild("Tom", 10)
        val detail = RecipeSteps.openFromToday(HomeSteps.startHome().get(), "Salmon, broccoli and potato").get()
        val b = detail.binding
        val texture = { b.spRecipeTexture.selectedItem.toString() }

        // for the first child, 6 months: 75 g a portion (half the recipe's 150 g), 2 portions, a smooth texture
        assertEquals(2, b.spRecipeChild.adapter.count - 1)
        assertEquals(0, b.spRecipeChild.selectedItemPosition)
        // These add up to 30 + 60 + 60 = 150 g, which is 2 portions of 75 g.
        assertEquals(listOf("Salmon 30g", "Broccoli 60g", "Potato 60g"), RecipeSteps.rows(b.rvRecipeIngredients))
        assertEquals(75f, b.spRecipePortion.selectedItem)
        // Positions count from 1 portion, so position 1 is 2 portions and setSelection(3) below is
        // 4.
        assertEquals(1, b.spRecipeNbPortion.selectedItemPosition)
        assertEquals(Texture.Lisse.toString(detail), texture())
        // not the parent's own recipe: no edit action, no publishing
        assertFalse(b.toolbar.menu.findItem(R.id.action_edit).isVisible)
        assertFalse(b.submitToBeabaFab.isShown)

        // the nutrition tip of an ingredient
        b.rvRecipeIngredients.getChildAt(0).performClick()
        HomeSteps.idle()
        // The idle above lets the dialog's fragment transaction commit. Without it this lookup
        // returns null.
        val tip = detail.supportFragmentManager.findFragmentByTag("InfoDialogFragment") as InfoDialogFragment
        assertEquals(listOf("Salmon", "A source of omega 3."), listOf(R.id.tv_info_title, R.id.tv_info_description).map { tip.requireView().findViewById<TextView>(it).text.toString() })
        tip.dismiss()

        // 4 portions: the overview comes back with twice the quantities
        b.spRecipeNbPortion.setSelection(3)
        // A new portion count triggers a new request, hence the wait. 60 + 120 + 120 = 300 g,
        // which is 4 portions of 75 g.
        AppTestSupport.waitFor("the scaled overview") { RecipeSteps.rows(b.rvRecipeIngredients) == listOf("Salmon 60g", "Broccoli 120g", "Potato 120g") }
        // the child picker: Tom, 10 months, reloads it for him (a mixed texture), the quantities kept
        b.spRecipeChild.setSelection(1)
        AppTestSupport.waitFor("Tom's overview") { texture() == Texture.Mouline.toString(detail) }
        // Checked after Tom's texture arrives, so the 4-portion quantities must survive the change
        // of child.
        assertEquals(listOf("Salmon 60g", "Broccoli 120g", "Potato 120g"), RecipeSteps.rows(b.rvRecipeIngredients))

        // the steps, 4 of 6 until "see all"
        val steps = b.rvRecipeInstruction
        assertEquals(4, RecipeSteps.rows(steps).size)
        assertTrue(b.recipeInstructionSeeAllExtendedFab.isShown)
        b.recipeInstructionSeeAllExtendedFab.performClick()
        val all = RecipeSteps.rows(steps)
        assertEquals(6, all.size)
        // The row text is the failure message, so a mismatch shows what the last step was.
        assertTrue(all.last(), all.last().contains("Blend, keeping a few small pieces."))
        assertFalse(b.recipeInstructionSeeAllExtendedFab.isShown)
    }
}
