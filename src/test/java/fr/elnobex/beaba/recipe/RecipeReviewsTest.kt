/*
 * Runs one scenario over a recipe's reviews, from a signed-in parent through the detail screen
 * into CommentsFragment and back. Reviews are first posted through the app's own RecipeViewModel
 * so that the list needs a second page. The test then reads the preview on the detail screen,
 * pages through the fragment's list, posts and reports from it, and closes it. Each step waits
 * with AppTestSupport.waitFor for its asynchronous result before asserting. The total read from
 * the detail screen is the base for every later count, so the steps must keep their order.
 */
package fr.elnobex.beaba.recipe

import android.view.KeyEvent
import android.widget.Button
import android.widget.ListView
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.children.ChildrenTestSupport
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.home.HomeSteps
import fr.elnobex.beaba.ui.view.comment.CommentsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The reviews of a recipe, on the detail and in CommentsFragment (GET/POST reviews, POST reviews/report). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rGB-w2400dp-h4000dp")
class RecipeReviewsTest {

    /**
     * Starts the backend and then resets the app before each test, in that order.
     */
    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    @Test
    fun reviewsArePreviewedPagedPostedAndReported() {
        // Signs in a new parent, who is the author of the 21 reviews posted below.
        ChildrenTestSupport.signInNewParent()
        // 21 reviews of the parent through the app's RecipeViewModel (POST recipes/1/reviews): a second page
        val recipes = ViewModelFactory(HomeSteps.app).create(RecipeViewModel::class.java)
        // Each post is awaited before the next one starts, so the reviews are stored in order 1 to
        // 21 and Review 21 is the newest.
        for (n in 1..21) {
            var posted = false
            // Any error from the post fails the test with an AssertionError that carries the
            // cause.
            recipes.postRecipeReview(1, "Review $n", null, { posted = true }, { throw AssertionError(it.message, it) })
            AppTestSupport.waitFor("review $n") { posted }
        }
        val detail = RecipeSteps.openFromToday(HomeSteps.startHome().get(), "Carrot purée").get()
        AppTestSupport.waitFor("the reviews preview") { detail.reviewsAdapter != null }
        // The count shown on the detail screen also holds reviews already on the backend, so it is
        // read rather than assumed. A total above 21 shows that the backend held other reviews
        // before these.
        val total = detail.binding.btRecipeCommentCount.text.toString().toInt()
        assertTrue(total > 21)
        // The preview holds a first page of 20, newest first. With 21 posted, Review 1 and any
        // older reviews are left for the second page.
        assertEquals(20, detail.reviewsAdapter!!.itemCount)
        assertEquals("Review 21", detail.reviewsAdapter!!.reviewsList[0].comment)

        // all the reviews, page after page
        detail.binding.mbRecipeAddComment.performClick()
        HomeSteps.idle()
        // The fragment is found by its simple class name used as its tag, so the tag it is shown
        // with must stay that name.
        val comments = detail.supportFragmentManager.findFragmentByTag(CommentsFragment::class.java.simpleName) as CommentsFragment
        // recipeCommentsAdapter is null until the fragment's first load, hence the safe call.
        AppTestSupport.waitFor("the first page") { comments.recipeCommentsAdapter?.itemCount == 20 }
        val list = comments.binding.rvRecipeCommentsDetail
        // Scrolling to row 19, the last of the first page, and then flinging down brings the end
        // of the list into view, which makes it ask for the next page. Once that page arrives, the
        // adapter holds all total reviews.
        list.scrollToPosition(19)
        HomeSteps.idle()
        list.fling(0, 20_000)
        AppTestSupport.waitFor("the second page") { comments.recipeCommentsAdapter!!.itemCount == total }

        // an empty review is not sent; a written one comes first
        comments.binding.ivSend.performClick()
        comments.binding.etComment.setText("Lovely!")
        // the keyboard's delete key reaches the field
        comments.binding.etComment.requestFocus()
        // Putting the cursor at 7, the end of "Lovely!", makes the delete key remove the "!".
        comments.binding.etComment.setSelection(7)
        // The key events go through the fragment's dialog rather than the EditText, so they take
        // the route a real key takes to the focused field.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { comments.dialog!!.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_DEL)) }
        assertEquals("Lovely", comments.binding.etComment.text.toString())
        comments.binding.ivSend.performClick()
        // Waits for exactly one more row than the list held after paging.
        AppTestSupport.waitFor("the posted review") { comments.recipeCommentsAdapter!!.itemCount == total + 1 }
        assertEquals("Lovely", comments.recipeCommentsAdapter!!.reviewsList[0].comment)
        // The field is cleared after a send succeeds.
        assertEquals("", comments.binding.etComment.text.toString())

        // reporting another parent's review (the oldest, last of the list)
        val last = comments.recipeCommentsAdapter!!.itemCount - 1
        // The last row must be laid out before findViewHolderForAdapterPosition can return it,
        // hence the scroll and the idle.
        list.scrollToPosition(last)
        HomeSteps.idle()
        list.findViewHolderForAdapterPosition(last)!!.itemView.findViewById<android.view.View>(R.id.iv_more_button).performClick()
        // The more button opens a PopupWindow, and the shadow of the application keeps the latest
        // one shown.
        val popup = shadowOf(HomeSteps.app).latestPopupWindow.contentView
        (HomeSteps.find(popup) { it is ListView } as ListView).performItemClick(null, 0, 0)
        HomeSteps.idle()
        val confirm = HomeSteps.shownDialog()!!
        // The assertion message lists every text of the dialog, so a failure shows what was there
        // instead of the title.
        assertTrue(HomeSteps.texts(confirm.window!!.decorView).toString(), HomeSteps.texts(confirm.window!!.decorView).contains(detail.getString(R.string.report_title)))
        // the title says "report" too: the button does it
        HomeSteps.find(confirm.window!!.decorView) { it is Button && it.text.toString() == detail.getString(R.string.report) }!!.performClick()
        // Waits for any toast, then checks that it is the report message.
        AppTestSupport.waitFor("the report") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(detail.getString(R.string.report_comment_message), ShadowToast.getTextOfLatestToast())

        // back on the detail, the reviews are read again
        comments.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Once the back key dismisses the fragment, the detail screen's count must read total + 1
        // and its preview must start with the new review.
        AppTestSupport.waitFor("the new count") { detail.binding.btRecipeCommentCount.text.toString() == "${total + 1}" }
        assertEquals("Lovely", detail.reviewsAdapter!!.reviewsList[0].comment)
    }
}
