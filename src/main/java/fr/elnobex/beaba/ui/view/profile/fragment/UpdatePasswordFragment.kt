/*
 * Lets the user change their password from the profile screen. Submitting from the toolbar menu or
 * with the Done key on the confirm field hides the keyboard, clears old field errors and asks
 * UserViewModel to check the three entries. If they pass, the current and new password go to the
 * view model's update call. Its callbacks toggle the host activity's progress overlay, pop the
 * navigation stack on success and show the error message on failure. Validation errors come back
 * as a FormThrowable of key/message pairs, which are routed to the matching input.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.FormThrowable
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentUpdatePasswordBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.hideError
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.extension.showError
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.profile.ProfileActivity

class UpdatePasswordFragment : Fragment(), LifecycleObserver {

    private lateinit var binding: FragmentUpdatePasswordBinding

    /**
     * The view model is scoped to the host activity, not this fragment, so it lives as long as the
     * activity. Reading it before the fragment is attached throws IllegalStateException.
     */
    private val userViewModel: UserViewModel by lazy {
        val act: FragmentActivity =
            this.activity ?: throw IllegalStateException("Activity is not attached")

        ViewModelProvider(act,
            ViewModelFactory(act)
        )[UserViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUpdatePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment gets no onCreateOptionsMenu call, so the submit action never
        // shows in the toolbar.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_step_creation, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        // Only IME_ACTION_DONE submits the form and consumes the event. Other actions return false
        // so the keyboard's default handling still runs.
        binding.etPasswordConfirm.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboardAndUpdate()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_submit -> hideKeyboardAndUpdate()
        }
        // The result comes from super even when submit was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        initToolBar()
    }

    private fun initToolBar() {
        (activity as? ProfileActivity)?.binding?.profileToolbar?.apply {
            val transition = TransitionSet().apply {
                addTransition(Fade())
                addTransition(ChangeBounds())
            }
            // The delayed transition must begin before the title, colour and icon change, or those
            // changes would not be animated.
            TransitionManager.beginDelayedTransition(this, transition)
            setTitle(R.string.fragment_profile_update_password)
            setTitleTextColor(this.getCompatColor(R.color.dark))
            navigationIcon = this.getCompatDrawable(R.drawable.ic_arrow_back)
        }
    }

    private fun hideError() {
        binding.etPasswordActual.hideError()
        binding.etPassword.hideError()
        binding.etPasswordConfirm.hideError()
    }

    private fun hideKeyboardAndUpdate() {
        hideKeyboard()
        // Errors from the previous attempt are cleared first, so only the current check's messages
        // stay visible.
        hideError()
        userViewModel.isValidPasswordInformation(
            binding.etPasswordActual.text.toString(),
            binding.etPassword.text.toString(),
            binding.etPasswordConfirm.text.toString(),
            { updateUserPassword() },
            { t: Throwable ->
                if (t is FormThrowable) {
                    // "password" marks the current-password field and "new_password" the new one.
                    // Unknown keys are ignored, and failures that are not a FormThrowable show
                    // nothing.
                    t.fieldErrors.forEach { fieldError ->
                        when (fieldError.first) {
                            "password" -> binding.etPasswordActual.showError(fieldError.second)
                            "confirm_password" -> binding.etPasswordConfirm.showError(fieldError.second)
                            "new_password" -> binding.etPassword.showError(fieldError.second)
                        }
                    }
                }
            })
    }

    private fun updateUserPassword() {
        userViewModel.updateUserPassword(binding.etPasswordActual.text.toString(),
            binding.etPassword.text.toString(),
            {
                progressVisibility(it)
            },
            {
                // With inclusive set to true, editProfileFragment is removed as well, so the user
                // lands on the destination below it.
                findNavController().popBackStack(R.id.editProfileFragment, true)
            },
            {
                // A failure whose message is null gives no feedback.
                it.message?.let {
                    showMessage(it)
                }
            })
    }

    private fun progressVisibility(it: Boolean) {
        val profileActivity =
            (activity as ProfileActivity)
        // The flag comes from the view model's progress callback: true shows the activity's
        // progress overlay and false hides it.
        if (it) {
            profileActivity.binding.layoutProgressBar.progressLayout.show()
        } else {
            profileActivity.binding.layoutProgressBar.progressLayout.hide()
        }
    }

    companion object {
        /**
         * newInstance gives the fragment an empty argument bundle rather than null.
         */
        @JvmStatic
        fun newInstance() = UpdatePasswordFragment().apply { arguments = Bundle() }
    }
}
