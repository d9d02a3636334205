/*
 * Follows a guest from the recipe detail into StepByStepActivity, through all five steps of the
 * recipe and on to the end screen. The intent the detail starts is checked and then used to build
 * the activity, so the portion count it carries is the one the end title shows. Each loop pass
 * idles the main looper, checks the step counter, reads the step text and then taps next. The
 * fifth tap leads to the end screen.
 */
package fr.elnobex.beaba.recipe

import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.stepbystep.offline.StepByStepActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Cook step by step without a device, StepByStepActivity -> StepByStepFragment ... -> StepByStepEndFragment. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB-w2400dp-h4000dp")
class StepByStepTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun aGuestCooksEveryStepOfTheRecipeToTheEnd() {
        val detail = RecipeSteps.openFromToday(HomeSteps.startHome().get(), "Carrot purée").get()
        detail.binding.recipeRecommendStepByStepExtendedFab.performClick()
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(StepByStepActivity::class.java.name, started.component?.className)
        // The detail screen passes 2 portions under key_nb_portion. The default of 0 would mean
        // the extra is missing.
        assertEquals(2, started.getIntExtra("key_nb_portion", 0))

        val cooking = Robolectric.buildActivity(StepByStepActivity::class.java, started).setup().get()
        val b = cooking.binding
        assertEquals("Carrot purée", b.tvTitle.text.toString())
        // n runs from 1 to 5, and the counter must read step n of 5 before the tap that moves on.
        val shown = (1..5).map { n ->
            HomeSteps.idle()
            assertEquals(cooking.getString(R.string.step_by_step_steps_count, n, 5), b.tvStepCount.text.toString())
            // The text is read before the tap, so each list entry is the text of its own step.
            cooking.findViewById<android.widget.TextView>(R.id.step_content).text.toString().also { b.mbNext.performClick() }
        }
        assertEquals(listOf("Peel and dice the carrots.", "Blend until smooth."), listOf(shown.first(), shown.last()))
        HomeSteps.idle()
        assertEquals(cooking.getString(R.string.step_by_step_end), b.tvStepCount.text.toString())
        // The end title is formatted with the same 2 portions that the intent carried.
        assertEquals(cooking.getString(R.string.step_by_step_its_ready_portion, 2), cooking.findViewById<android.widget.TextView>(R.id.tv_step_by_step_end_title).text.toString())
    }
}
