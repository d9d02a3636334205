/*
 * Shows a recipe's reviews in a full-screen dialog, lets the user post a new review and report
 * existing ones, and does all of it through RecipeViewModel. newInstance puts the recipe ID into
 * the arguments bundle, and onCreate reads it back. onViewCreated wires the send button and the
 * back key, then loads the first page with callAPI(false, ""). The first page builds the adapter
 * in initReviews. Later pages are appended when the scroll listener finds the list can no longer
 * scroll down. The loading flag and nextUrl are shared between callAPI and that listener, so a new
 * page is requested only while none is pending.
 */
package fr.elnobex.beaba.ui.view.comment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RecipeReview
import fr.elnobex.beaba.data.viewmodel.RecipeViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentCommentsBinding
import fr.elnobex.beaba.ui.extension.createDialogPositiveNegative
import fr.elnobex.beaba.ui.extension.dividerDecoration
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.makeToast
import fr.elnobex.beaba.ui.extension.showKeyboard
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.adapter.RecipeCommentsAdapter

class CommentsFragment : DialogFragment() {

    internal lateinit var binding: FragmentCommentsBinding

    /**
     * Resolved lazily on first use and scoped to the host activity. Touching it while detached
     * throws IllegalStateException.
     */
    private val recipeViewModel: RecipeViewModel by lazy {
        activity?.run {
            ViewModelProvider(this, ViewModelFactory(this)).get(RecipeViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    /**
     * Remains 0 if the fragment was created without arguments.
     */
    private var recipeID: Int = 0

    internal var recipeCommentsAdapter: RecipeCommentsAdapter? = null

    private var listener: OnReviewAddedListener? = null

    /**
     * The scroll listener sets this to true before requesting a page, and either callAPI callback
     * sets it back to false.
     */
    internal var loading = false

    /**
     * An empty value means there is no further page. callAPI stores the response's nextPage here,
     * or "" when that is null.
     */
    internal var nextUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast with IllegalStateException when no activity is attached; the returned
        // activity is not used.
        requireActivity()
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentStyle)
        arguments?.let {
            recipeID = it.getInt(
                    KEY_RECIPE_ID
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCommentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setTitle(getString(R.string.label_recipe_detail_comment_title))
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        binding.ivSend.setOnClickListener {
            // Only fully empty text is skipped, so a whitespace-only comment is still posted.
            if (binding.etComment.text.toString().isNotEmpty()) {
                recipeViewModel.postRecipeReview(
                        recipeID,
                        binding.etComment.text.toString(),
                        onLoading,
                        {
                            binding.etComment.text?.clear()
                            // Kept on the ViewModel for other screens. onViewCreated clears it
                            // each time the view is created.
                            recipeViewModel.latestReview = it
                            recipeCommentsAdapter?.appendReview(it)
                        },
                        { it.message?.let { message -> showMessage(message) } }
                )
            }
        }
        // Only back key events are consumed here, so the dialog never handles back itself; on key
        // down back is handled by notifying the listener and then dismissing.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // The listener is notified on every back press, whether or not a review was
                    // posted.
                    listener?.onReviewAdded()
                    dialog?.dismiss()
                }
                true
            } else {
                false
            }
        }
        recipeViewModel.latestReview = null
        // The first load uses an empty URL and no pagination, so its result goes to initReviews
        // rather than being appended.
        callAPI(false, "")
    }

    private fun callAPI(pagination: Boolean, url: String) {
        recipeViewModel.getRecipeReviews(
                recipeID,
                url,
                if (pagination) null else onLoading,
                {
                    if (pagination) {
                        recipeCommentsAdapter?.appendData(it.result)
                    } else {
                        initReviews(it.result)
                    }
                    // For example, a response with nextPage null sets nextUrl to "", and the
                    // scroll listener then stops requesting pages.
                    nextUrl = it.nextPage ?: ""
                    loading = false
                    // Runs after every successful load, including appended pages.
                    showKeyboard()
                },
                {
                    loading = false
                    it.message?.let { message -> showMessage(message) }
                }
        )
    }

    internal fun initReviews(reviews: List<RecipeReview>) {
        with(binding.rvRecipeCommentsDetail) {
            // Each call replaces the layout manager and adapter with new instances built from the
            // given list.
            layoutManager = LinearLayoutManager(context)
            recipeCommentsAdapter = RecipeCommentsAdapter(
                    reviews
            ) { review ->
                context?.run {
                    // A report tap only opens a confirmation dialog. The review is reported only
                    // if the positive button is pressed.
                    createDialogPositiveNegative(
                            R.string.report_title,
                            R.string.report_message,
                            R.string.report,
                            R.string.shared_alert_controller_cancel_button_title,
                            R.color.darkish_pink,
                            R.color.darkish_pink,
                            R.color.colorPrimary
                    ) {
                        callReportReviewAPI(review.id)
                    }
                }
            }
            adapter = recipeCommentsAdapter
            // Guards against stacking duplicate dividers when initReviews runs again on the same
            // RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                        dividerDecoration(
                                getCompatColor(R.color.cloudy_blue_50),
                                16
                        )
                )
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // canScrollVertically(1) returning false means the bottom has been reached.
                    // The check runs on scroll-state changes, not on every scrolled pixel.
                    if (!recyclerView.canScrollVertically(1) && !loading && nextUrl.isNotEmpty()) {
                        loading = true
                        callAPI(true, nextUrl)
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Reads binding, so it must only be invoked after onCreateView has inflated it.
     */
    val onLoading: (Boolean) -> Unit = {
        binding.layoutProgressBar.progressLayout.visibility = if (it) View.VISIBLE else View.GONE
    }

    fun setReviewListener(onReviewAddedListener: OnReviewAddedListener) {
        this.listener = onReviewAddedListener
    }

    /**
     * Call the API to report a review
     *
     * @param reviewID the identifier of the review to report
     */
    internal fun callReportReviewAPI(reviewID: Int) {
        // Shows the same progress overlay as onLoading. The success toast appears only if a
        // context is still attached.
        recipeViewModel.reportReview(
                reviewID,
                { binding.layoutProgressBar.progressLayout.visibility = if (it) View.VISIBLE else View.GONE },
                { context?.run { makeToast(R.string.report_comment_message) } },
                { it.message?.let { message -> showMessage(message) } }
        )
    }

    /**
     * Implemented by the host, which is notified when the dialog is closed with the back key.
     */
    interface OnReviewAddedListener {
        fun onReviewAdded()
    }

    companion object {

        private const val KEY_RECIPE_ID = "recipe_id"

        /**
         * The only place KEY_RECIPE_ID is written; onCreate reads it back into recipeID.
         */
        fun newInstance(recipeID: Int): CommentsFragment {
            return CommentsFragment().apply {
                val args = Bundle()
                args.putInt(KEY_RECIPE_ID, recipeID)
                arguments = args
            }
        }
    }
}
