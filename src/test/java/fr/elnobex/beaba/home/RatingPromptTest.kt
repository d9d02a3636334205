/*
 * Checks that the rating dialog appears on the fifth and tenth starts but not on the four starts
 * before each, and what each answer leads to. startsWithoutPrompt runs full guest starts through
 * HomeSteps and closes each, so every iteration is one more start. Declining leads to a feedback
 * dialog, whose accept button starts a mailto intent. Accepting on the fifth start opens nothing.
 * Accepting on the tenth starts the store page for this package.
 */
package fr.elnobex.beaba.home

import android.content.Intent
import fr.elnobex.beaba.AppTestSupport
import fr.elnobex.beaba.R
import fr.elnobex.beaba.home.HomeSteps.clickInDialog
import fr.elnobex.beaba.home.HomeSteps.nextStarted
import fr.elnobex.beaba.home.HomeSteps.shownDialog
import fr.elnobex.beaba.home.HomeSteps.texts
import fr.elnobex.beaba.ui.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The rating prompt on every fifth start. Play's in-app review is the stand-in of stubs/sdk, left as it
 * answers by default: no review available.
 */
@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {

    @Before
    fun setUp() {
        AppTestSupport.startBackend()
        AppTestSupport.resetApp()
    }

    /** Starts the app [times] times as a guest, closing each start that shows no prompt. */
    private fun startsWithoutPrompt(times: Int) = repeat(times) {
        val home = HomeSteps.startHome()
        // The message names the start number, so a failure shows which start prompted too early.
        assertNull("start ${it + 1}", shownDialog())
        // Closing each start lets the next one begin afresh.
        HomeSteps.close(home)
    }

    /**
     * Fails unless a dialog is showing, and then checks that it carries both the rating title and
     * description.
     */
    private fun ratingPrompt(home: ActivityController<HomeActivity>) = shownDialog()!!.also {
        assertTrue(texts(it.window!!.decorView).containsAll(
            listOf(home.get().getString(R.string.rating_dialog_title), home.get().getString(R.string.rating_dialog_description))))
    }

    @Test
    fun fifthStartAsksForARatingAndNoOffersTheFeedbackMail() {
        startsWithoutPrompt(4)
        val fifth = HomeSteps.startHome()
        val home = fifth.get()

        // Declining the rating does not close the flow; it opens a second dialog.
        clickInDialog(ratingPrompt(fifth), home.getString(R.string.rating_dialog_cancel_button))
        val feedback = shownDialog()!!
        assertTrue(texts(feedback.window!!.decorView).contains(home.getString(R.string.rating_dialog_return_title)))
        clickInDialog(feedback, home.getString(R.string.rating_dialog_return_accept_button))

        // Accepting feedback starts a mail intent, popped here.
        val mail = nextStarted(home)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // For a mailto URI, the scheme-specific part is the recipient address.
        assertEquals(home.getString(R.string.contact_email_sav), mail.data!!.schemeSpecificPart)
        assertEquals(home.getString(R.string.report_incident_mail_compose_subject_text), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // Both dialogs are gone once the mail is started.
        assertNull(shownDialog())
    }

    @Test
    fun yesTakesTheInAppReviewOnTheFifthStartAndTheStoreFromTheTenth() {
        startsWithoutPrompt(4)
        var start = HomeSteps.startHome()
        clickInDialog(ratingPrompt(start), start.get().getString(R.string.rating_dialog_accept_button))
        // the in-app review was asked for; with no review available nothing else opens
        assertNull(nextStarted(start.get()))
        assertNull(shownDialog())
        HomeSteps.close(start)

        // Four more starts without a prompt bring the count to the tenth start.
        startsWithoutPrompt(4)
        start = HomeSteps.startHome()
        clickInDialog(ratingPrompt(start), start.get().getString(R.string.rating_dialog_accept_button))
        val store = nextStarted(start.get())!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        // On this start, accepting opens the store's market URI for the app's own package instead
        // of the in-app review.
        assertEquals("market://details?id=${start.get().packageName}", store.data.toString())
    }
}
