/*
 * Shows a form where the user enters an email address to request a password reset. Tapping the
 * send button checks the field and then calls resetPassword on the activity-scoped view model with
 * three callbacks. The loading callback toggles the progress bar, success shows the returned
 * message and navigates back, and failure shows the error text. The keyboard's Done action calls
 * the same request directly with the field's text.
 */
package fr.elnobex.beaba.ui.view.authentication.fragment

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentForgetPasswordBinding
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.hideError
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.setupBeabaTheme
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.extension.showError
import fr.elnobex.beaba.ui.extension.showMessage

/**
 * It presents forget password form.
 */
class ForgetPasswordFragment : Fragment() {

    // MARK: - Properties
    private lateinit var binding: FragmentForgetPasswordBinding

    /**
     * Built on first use with the host activity as owner, so it returns that activity's
     * UserViewModel instance; it throws IllegalStateException if the fragment is not attached.
     */
    private val userViewModel: UserViewModel by lazy {
        activity?.let {
            ViewModelProvider(
                it,
                ViewModelFactory(it)
            ).get(UserViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    // MARK: - Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here because the fragment manager adds the returned root
        // itself.
        binding = FragmentForgetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so binding is already set when the toolbar and listeners are
        // wired.
        initToolBar()
        initUI()
    }

    private fun initProgressBar() {
        binding.forgetPasswordProgressBar.setupBeabaTheme()
    }


    override fun onStart() {
        super.onStart()

        // Reapplies the progress bar theme each time the fragment starts.
        initProgressBar()
    }

    // MARK: - Methods
    private fun initToolBar() {
        binding.toolbar.title = getString(R.string.forgot_password_navigation_bar_title)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun initUI() {
        binding.mbEnvoyer.setOnClickListener {
            // Clears any earlier error first, so a corrected field does not keep a stale message.
            binding.etEmail.hideError()

            if (binding.etEmail.text.toString().isEmpty()) {
                binding.etEmail.showError(R.string.error_user_email_empty)
            } else if (binding.etEmail.text.toString().isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(
                    binding.etEmail.text.toString()
                ).matches()
            ) {
                binding.etEmail.showError(R.string.shared_email_regex_error)
            } else {
                callForgetPasswordAPI()
            }
        }

        // Returning true consumes the Done action; other actions fall through to default handling.
        binding.etEmail.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callForgetPasswordAPI()
                true
            } else
                false
        }
    }

    /**
     * It calls send forget mot de pass API.
     */
    private fun callForgetPasswordAPI() {
        hideKeyboard()

        // Callback order is loading state, success message, then failure.
        userViewModel.resetPassword(
            binding.etEmail.text.toString(),
            { isLoading ->
                if (isLoading)
                    binding.forgetPasswordProgressBar.show()
                else binding.forgetPasswordProgressBar.hide()
            },
            {
                showMessage(it)
                // After a successful reset the screen closes and returns to the previous
                // destination.
                findNavController().navigateUp()
            },
            { error ->
                error.message?.let { errorMsg ->
                    showMessage(errorMsg)
                }
            })
    }

    companion object {

        /**
         * It creates new instance of forget password fragment.
         *
         * @return - An instance of forget password fragment.
         */
        fun newInstance(): ForgetPasswordFragment = ForgetPasswordFragment().apply {
            // Sets an empty argument bundle.
            arguments = Bundle()
        }

    }
}
