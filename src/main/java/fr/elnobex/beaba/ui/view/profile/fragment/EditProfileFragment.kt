package fr.elnobex.beaba.ui.view.profile.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.viewmodel.AuthViewModel
import fr.elnobex.beaba.data.viewmodel.FormThrowable
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentEditProfileBinding
import fr.elnobex.beaba.ui.extension.createDialogPositiveNegative
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.hideError
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.extension.showError
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.profile.ProfileActivity

/**
 * Fragment to modify user information
 */
class EditProfileFragment : Fragment(), LifecycleObserver {

    private lateinit var binding: FragmentEditProfileBinding

    /**
     * Lazy user view model user for user data manipulation inside [EditProfileFragment]
     */
    private val userViewModel: UserViewModel by lazy {
        // Scoped to the host activity, so other fragments of the same activity share this
        // UserViewModel instance. Accessing it before attachment throws.
        activity?.run {
            ViewModelProvider(this, ViewModelFactory(context = this)).get(UserViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    /**
     * Lazy auth view model used for the logout inside [EditProfileFragment]
     */
    private val authViewModel: AuthViewModel by lazy {
        // Same activity scope as userViewModel. It is only needed for logout after the account is
        // disabled.
        activity?.run {
            ViewModelProvider(this, ViewModelFactory(context = this)).get(AuthViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    /* ROOT VIEW */
    /**
     * Inflate the view of the fragment for data binding and return root.
     *
     * @param inflater The layout inflater to inflate the views
     * @param container [ViewGroup] parent view
     * @param savedInstanceState Bundle?
     * @return View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentEditProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    /* LIFECYCLE */
    /**
     * Override onCreate to integrate option menu to the toolbar.
     *
     * @param savedInstanceState The saved instance state of the bundle.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Create and inflate creational menu
     *
     * @param menu The menu to inflate.
     * @param inflater The menu inflater.
     */
    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_step_creation, menu)
    }

    /**
     * Override when an item of the option menu is selected.
     *
     * @param item The item selected.
     * @return the result of the default handling of the item.
     */
    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_submit -> {
                // Clears earlier field errors first, so only errors from this validation remain
                // visible.
                hideError()
                // The update is sent only after validation succeeds. It reads the same two fields
                // again, so the validated values are the ones submitted.
                userViewModel.validateUpdateUser(
                    firstName = binding.etFirstName.text.toString(),
                    lastName = binding.etName.text.toString(),
                    onValidationSuccess = { callUpdateUser() },
                    onError = {
                        when(it) {
                            is FormThrowable -> {
                                // Only "lastname" and "firstname" keys are mapped to fields.
                                // Errors with any other key are ignored, and a failure that is not
                                // a FormThrowable shows nothing.
                                it.fieldErrors.forEach { error ->
                                    when(error.first) {
                                        "lastname" -> binding.etName.showError(error.second)
                                        "firstname" -> binding.etFirstName.showError(error.second)
                                    }
                                }
                            }
                        }
                    }
                )
            }
        }
        // The menu item is still passed to the default handling, so the result is whatever the
        // superclass returns, even for action_submit.
        return super.onOptionsItemSelected(item)
    }


    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning from the password screen or the background
        // re-fetches the user and overwrites any unsaved edits in the fields with stored values.
        initUI()
        initToolBar()
        initUserData()
    }
    /* LIFECYCLE */

    /* VIEW */
    /**
     * Init the Toolbar
     */
    fun initToolBar() {
        val parentActivity: ProfileActivity? = activity as? ProfileActivity

        // Does nothing when the host is not a ProfileActivity or has no toolbar.
        parentActivity?.binding?.profileToolbar?.let { toolbar ->
            val transition = TransitionSet()
            transition.addTransition(Fade())
            transition.addTransition(ChangeBounds())
            // Animates the title, color and icon changes below as a single fade and bounds
            // transition. It must run before those changes to capture them.
            TransitionManager.beginDelayedTransition(toolbar, transition)
            toolbar.setTitle(R.string.label_edit_profile_title)
            toolbar.setTitleTextColor(toolbar.getCompatColor(R.color.dark))
            toolbar.navigationIcon = toolbar.getCompatDrawable(R.drawable.ic_arrow_back)
        }
    }

    /**
     * Set up all UI components
     */
    fun initUI() {
        //modify password button management
        binding.mbModifyPassword.setOnClickListener {
            findNavController().navigate(
                R.id.navigation_update_password,
                null,
                navOptions {
                    // popEnter and popExit mirror enter and exit, so going back slides the
                    // opposite way.
                    anim {
                        enter = R.anim.enter_from_right
                        exit = R.anim.exit_to_left
                        popEnter = R.anim.enter_from_left
                        popExit = R.anim.exit_to_right
                    }
                })
        }
        //tv delete user management
        binding.tvDisableUser.apply {
            // The ripple has no content drawable, only a rectangular mask, so the ripple stays
            // within the view's bounds.
            setBackground(
                RippleDrawable(
                    ColorStateList.valueOf(getCompatColor(R.color.greenish_teal)),
                    null,
                    ShapeDrawable(RectShape()))
            )
            setOnClickListener {
                it.context.createDialogPositiveNegative(
                    R.string.delete_user_title,
                    R.string.delete_user_description,
                    R.string.delete_user_confirm,
                    R.string.shared_alert_controller_cancel_button_title,
                    R.color.darkish_pink,
                    R.color.darkish_pink,
                    R.color.colorPrimary
                ) {
                    //show loader before call
                    progressVisibility(true)
                    // Account deletion is sequenced: disable the user, then log out, then clear
                    // view models, then restart at the connection screen. Logout only starts after
                    // the disable call succeeds.
                    userViewModel.disableUser(onSuccess = {
                        //hide loader after call
                        progressVisibility(false)
                        authViewModel.logout(requireActivity()) {
                            // reset every view model so no data of the logged out user is kept
                            ViewModelFactory(context = requireActivity()).destroyAllViewModel()
                            // NEW_TASK together with CLEAR_TASK removes every activity of the
                            // task, so back cannot return to the profile screens of the
                            // disconnected user.
                            Intent(activity, ConnectionActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(this)
                            }
                        }

                    }, onError = { error ->
                        //hide loader after call
                        progressVisibility(false)
                        error.message?.run {
                            // Only shown when the error carries a message. Otherwise the failure
                            // is silent once the loader is hidden.
                            showMessage(this)
                        }
                    })
                }
            }
        }
    }

    /* VIEW */

    /* GET DATA */
    /**
     * Get user data from [UserViewModel] and put into widget.
     */
    private fun initUserData() {
        userViewModel.getUserFromDatabase(
            onSuccess = { user: User ->
                binding.etPseudo.setText(user.username)
                binding.etEmail.setText(user.emailAddress)
                binding.etFirstName.setText(user.firstName)
                binding.etName.setText(user.lastName)
                binding.etAddress.setText(user.address?.street)
                binding.etPostalCode.setText(user.address?.postalCode)
                binding.etCity.setText(user.address?.city)
                binding.etTelephone.setText(user.phoneNumber)
            },
            onError = { throwable ->
                Log.e(TAG, "initUserData: ", throwable)
            })
    }

    /* GET DATA */

    /**
     * Hide all edit text field error.
     */
    private fun hideError() {
        binding.etName.hideError()
        binding.etFirstName.hideError()
    }

    private fun callUpdateUser() {
        progressVisibility(true)
        userViewModel.updateUser(
            firstname = binding.etFirstName.text.toString(),
            lastname = binding.etName.text.toString(),
            phone = binding.etTelephone.text.toString(),
            address = binding.etAddress.text.toString(),
            postalCode = binding.etPostalCode.text.toString(),
            city = binding.etCity.text.toString(),
            onSuccess = {
                //hide loader after call
                progressVisibility(false)
                findNavController().popBackStack(R.id.settingsFragment, false)
            },
            onError = { progressVisibility(false) })
    }

    /* DATA UPDATE */

    /* UI MANAGEMENT */

    /**
     * Show or hide the progress loader depending on [isVisible].
     *
     * @param isVisible If true we shown the loader otherwise it is hide.
     */
    internal fun progressVisibility(isVisible: Boolean) {
        // Hard cast: this fragment must be hosted by ProfileActivity. Any other host throws
        // ClassCastException here, unlike initToolBar, which uses a safe cast and silently skips.
        val mActivity: ProfileActivity = activity as ProfileActivity
        if (isVisible) mActivity.binding.layoutProgressBar.progressLayout.show()
        else mActivity.binding.layoutProgressBar.progressLayout.hide()
    }

    /* UI MANAGEMENT */

    companion object {
        private const val TAG = "EditProfileFragment"

        @JvmStatic
        fun newInstance() =
            EditProfileFragment().apply {
                // Always gives an empty arguments bundle; this fragment reads no arguments.
                arguments = Bundle()
            }
    }
}
