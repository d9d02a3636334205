/*
 * Shows the settings screen of the profile flow: onCreateView inflates the view, onViewCreated
 * wires the clicks once, and onStart refreshes the toolbar and the user card. Each settings row
 * passes its item to onSettingsActionClick. That method navigates within the graph, starts another
 * activity or app, opens a link, or logs out. The terms and shop links are fetched through
 * SettingsViewModel before they open, while the user card is filled from UserViewModel. The
 * progress overlay belongs to ProfileActivity, so it only appears when that activity is the host.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.instabug.library.Instabug
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.BeabaLinks
import fr.elnobex.beaba.data.viewmodel.AuthViewModel
import fr.elnobex.beaba.data.viewmodel.SettingsViewModel
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentSettingsBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.getNavOptions
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.loadImageCircular
import fr.elnobex.beaba.ui.extension.openBrowser
import fr.elnobex.beaba.ui.extension.rippleDrawableWithAction
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.adapter.SettingsActionItem

/**
 * Settings: the user card, which opens the profile edition, and one button per
 * [SettingsActionItem].
 */
class SettingsFragment : Fragment(), LifecycleObserver {

    companion object {
        /**
         * Log tag used by initUserData and sendProblemReport.
         */
        private const val TAG = "SettingsFragment"

        /**
         * The arguments bundle is empty because the fragment reads no arguments.
         */
        @JvmStatic
        fun newInstance() = SettingsFragment().apply { arguments = Bundle() }
    }

    /**
     * Assigned in onCreateView; any access before that throws, so only view callbacks may use it.
     */
    private lateinit var binding: FragmentSettingsBinding

    /**
     * The view models are scoped to the activity; first access throws if the fragment is not
     * attached.
     */
    private val userViewModel: UserViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, ViewModelFactory(it)).get(UserViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    private val authViewModel: AuthViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, ViewModelFactory(it)).get(AuthViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    private val settingsViewModel: SettingsViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, ViewModelFactory(it)).get(SettingsViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the toolbar and the user card are up to date when coming back
        // from the profile edition.
        initToolBar()
        initUserData()
    }

    /**
     * The toolbar belongs to ProfileActivity; under any other host this method does nothing. The
     * delayed transition is started before the setters so the title and icon changes are captured
     * and animated with a fade and bounds change.
     */
    private fun initToolBar() {
        (activity as? ProfileActivity)?.binding?.profileToolbar?.let { toolbar ->
            TransitionManager.beginDelayedTransition(
                toolbar,
                TransitionSet().apply {
                    addTransition(Fade())
                    addTransition(ChangeBounds())
                }
            )
            toolbar.setTitle(R.string.profile_parameters_title)
            toolbar.setTitleTextColor(toolbar.getCompatColor(R.color.dark))
            toolbar.navigationIcon = toolbar.getCompatDrawable(R.drawable.ic_arrow_back)
        }
    }

    private fun initUI() {
        // The card and the edit label lead to the same destination.
        binding.clProfile.setOnClickListener { openEditProfile() }
        binding.tvEditProfile.setOnClickListener { openEditProfile() }

        // One callback shared by all twelve rows; each row differs only by the SettingsActionItem
        // it is registered with.
        val onAction: (SettingsActionItem, View) -> Unit = { action, view -> onSettingsActionClick(action, view) }
        rippleDrawableWithAction(binding.tvItemTitleNotification, SettingsActionItem.NOTIFICATION, onAction)
        rippleDrawableWithAction(binding.tvItemTitleLanguage, SettingsActionItem.LANGUAGE, onAction)
        rippleDrawableWithAction(binding.tvItemTitleBabyCook, SettingsActionItem.BABY_COOK, onAction)
        rippleDrawableWithAction(binding.tvItemTitleNutrition, SettingsActionItem.NUTRITION, onAction)
        rippleDrawableWithAction(binding.tvItemTitleAbout, SettingsActionItem.ABOUT, onAction)
        rippleDrawableWithAction(binding.tvItemTitleCgu, SettingsActionItem.CGU, onAction)
        rippleDrawableWithAction(binding.tvItemTitleSale, SettingsActionItem.SALE, onAction)
        rippleDrawableWithAction(binding.tvItemTitleReportProblem, SettingsActionItem.REPORT_PROBLEM, onAction)
        rippleDrawableWithAction(binding.tvItemTitleBug, SettingsActionItem.BUG, onAction)
        rippleDrawableWithAction(binding.tvItemTitleRate, SettingsActionItem.RATE, onAction)
        rippleDrawableWithAction(binding.tvItemTitleShare, SettingsActionItem.SHARE, onAction)
        rippleDrawableWithAction(binding.tvItemTitleLogout, SettingsActionItem.LOGOUT, onAction)
    }

    private fun initUserData() {
        // The user is loaded from the API on each start. On error the card keeps whatever it
        // showed before, and the error is only logged.
        userViewModel.getUserFromAPI({ user ->
            if (isAdded && !isDetached) {
                // The reply can arrive after the fragment has left its activity, so the card is
                // only written while the fragment is still added.
                binding.tvUserName.text = user.username
                binding.ivUserProfile.loadImageCircular(user.profileImage?.uri)
            }
        }, { error ->
            Log.e(TAG, "initUserData: ", error)
        })
    }

    private fun openEditProfile() {
        // Uses the shared nav options, unlike the language screen, which navigates through its
        // generated action.
        findNavController().navigate(R.id.editProfileFragment, null, getNavOptions())
    }

    private fun onSettingsActionClick(action: SettingsActionItem, view: View) {
        // Each item maps to exactly one effect; a new SettingsActionItem needs its own branch
        // here.
        when (action) {
            SettingsActionItem.NOTIFICATION ->
                findNavController().navigate(R.id.notificationFragment, null, getNavOptions())
            SettingsActionItem.LANGUAGE ->
                findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToFragmentLanguages())
            SettingsActionItem.BABY_COOK ->
                startActivity(Intent(requireContext(), SelectYourBabyCook::class.java))
            // The nutrition address comes from resources, so it opens at once without the network
            // round trip that CGU and SALE need.
            SettingsActionItem.NUTRITION -> openUrl(view, getString(R.string.nutrition_url))
            SettingsActionItem.ABOUT ->
                findNavController().navigate(R.id.faqFragment, null, getNavOptions())
            // The selector picks one field of the fetched BeabaLinks, e.g. CGU opens
            // termsAndConditions and SALE opens shopUrl.
            SettingsActionItem.CGU -> openBeabaLink(view) { it.termsAndConditions }
            SettingsActionItem.SALE -> openBeabaLink(view) { it.shopUrl }
            SettingsActionItem.REPORT_PROBLEM -> sendProblemReport()
            // Opens the Instabug reporting UI.
            SettingsActionItem.BUG -> Instabug.show()
            SettingsActionItem.RATE -> openStorePage()
            SettingsActionItem.SHARE -> shareApp()
            SettingsActionItem.LOGOUT -> logout()
            // The section title has no button.
            SettingsActionItem.HEADER_INFORMATION -> Unit
        }
    }

    /**
     * The loading callback drives the activity's progress overlay while the links are fetched, and
     * the success callback opens the field chosen by the selector.
     */
    private fun openBeabaLink(view: View, link: (BeabaLinks) -> String) {
        settingsViewModel.getBeabaLinks(
            { isLoading -> progressVisibility(isLoading) },
            { beabaLinks -> openUrl(view, link(beabaLinks)) },
            { error ->
                FirebaseCrashlytics.getInstance().recordException(error)
                // An error with no message is still recorded in Crashlytics but shows nothing to
                // the user.
                error.message?.let { showMessage(it) }
            }
        )
    }

    private fun openUrl(view: View, url: String) {
        try {
            view.openBrowser(url)
        } catch (e: ActivityNotFoundException) {
            // No app on the device can open the link.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to mail apps, and the subject is
     * prefilled. If no such app exists, the failure is only logged and the user gets no feedback.
     */
    private fun sendProblemReport() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", getString(R.string.contact_email_sav), null)
                ).apply {
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_settings_report_problem))
                }
            )
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "sendProblemReport: ", e)
        }
    }

    /**
     * Tries the market: scheme first so the store app opens directly. When no app handles it, the
     * same package id is opened as a web page instead.
     */
    private fun openStorePage() {
        val appPackageName = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    /**
     * Shares the store page of this package as plain text. createChooser always lets the user pick
     * the target app.
     */
    private fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=${requireContext().packageName}"
            )
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share)))
    }

    /**
     * The overlay is shown before the call and hidden in its callback, so it stays up for the
     * whole logout request.
     */
    private fun logout() {
        progressVisibility(true)
        authViewModel.logout(requireActivity()) {
            progressVisibility(false)
            // reset every view model so no data of the logged out user is kept
            ViewModelFactory(requireActivity()).destroyAllViewModel()
            Intent(activity, ConnectionActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK drops the whole back stack, so back from
                // ConnectionActivity cannot return to the logged-out user's screens.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(this)
            }
        }
    }

    /**
     * Only ProfileActivity hosts the overlay; under another host both showing and hiding are
     * silently skipped.
     */
    private fun progressVisibility(isVisible: Boolean) {
        (activity as? ProfileActivity)?.let {
            if (isVisible) it.binding.layoutProgressBar.progressLayout.show()
            else it.binding.layoutProgressBar.progressLayout.hide()
        }
    }
}
