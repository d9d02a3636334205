/*
 * Drives the login screen: email/password sign-in, Facebook sign-in, guest skip, and links to
 * password reset and registration. Both view models are scoped to the host activity. Each sign-in
 * path shows progress on the shared progress bar, stores the user's locale on success, then leaves
 * for either the first-run screen or home. On view creation it checks for an existing access token
 * and moves on at once if one exists. Facebook results arrive through onActivityResult, which must
 * pass them to the same callback manager the button was registered with.
 */
package fr.elnobex.beaba.ui.view.authentication.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.viewmodel.AuthViewModel
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentLoginBinding
import fr.elnobex.beaba.ui.extension.createDialog
import fr.elnobex.beaba.ui.extension.createDialogPositiveNegative
import fr.elnobex.beaba.ui.extension.currentLocaleWithTag
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.navOptions
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook
import fr.elnobex.beaba.ui.view.home.HomeActivity
import java.util.Locale

class LoginFragment : Fragment() {

    private lateinit var binding: FragmentLoginBinding
    /**
     * Resolved on first access from the host activity, so that access must happen while the
     * fragment is attached, otherwise it throws. Both view models share the activity scope, so
     * other fragments of that activity receive the same instances.
     */
    private val authViewModel: AuthViewModel by lazy {
        val hostActivity = activity ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(hostActivity, ViewModelFactory(hostActivity)).get(AuthViewModel::class.java)
    }
    private val userViewModel: UserViewModel by lazy {
        val hostActivity = activity ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(hostActivity, ViewModelFactory(hostActivity)).get(UserViewModel::class.java)
    }

    /**
     * Created once per fragment on first use. This same instance is registered with the Facebook
     * button and fed in onActivityResult; using different instances would drop login results.
     */
    private val callbackManager : CallbackManager by lazy {
        CallbackManager.Factory.create()
    }

    companion object {
        /**
         * Read from the host activity's intent extras, not from the fragment arguments.
         */
        const val HIDE_SKIP_BUTTON = "hide_skip_button"

        /**
         * Create basic instance of login fragment
         */
        fun newInstance() = LoginFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A true value for the extra hides the skip button. Missing extras or a missing key yield
        // false, so the button stays visible.
        val isWithSkipButton = requireActivity().intent.extras?.let { if (it.containsKey(HIDE_SKIP_BUTTON)) it.getBoolean(HIDE_SKIP_BUTTON) else false }
                ?: false
        binding.actSkipLogin.isVisible = !isWithSkipButton

        // A stored non-null token skips the form entirely. A null token or an error leaves the
        // form on screen.
        authViewModel.getAccessTokenNullable(
                onSuccess = {
                    if (it != null) {
                        openHomeView()
                    }
                },
                onError = {
                }
        )

        binding.mbForgetPassword.setOnClickListener {
            findNavController().navigate(R.id.action_to_forgetPasswordFragment, null, navOptions)
        }

        binding.mbInscription.setOnClickListener {
            findNavController().navigate(R.id.action_to_registrationFragment, null, navOptions)
        }

        binding.mbValider.setOnClickListener {
            hideKeyboardAndLogin()
        }

        // Only the keyboard Done action starts a login and returns true to consume the event.
        // Other actions return false so their default handling still runs.
        binding.etPasswordLogin.setOnEditorActionListener { _, actionId, _ ->
            var result = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboardAndLogin()
                result = true
            }
            result
        }

        binding.actSkipLogin.setOnClickListener {
            // The guest flag is set before navigating, so the next screen already sees the guest
            // session.
            NetworkingManager.get(requireContext()).setGuestSession(true)
            openHomeView()
        }

        //Begin custom facebook button
        binding.fbLoginButton.fragment = this
        binding.fbLoginButton.setPermissions(*arrayListOf("email", "public_profile").toTypedArray())
        binding.fbLoginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // The Facebook token is sent to the backend with the default locale tag in
                // underscore form, e.g. "fr-FR" becomes "fr_FR".
                authViewModel.facebookLogin(
                    result.accessToken.token,
                    Locale.getDefault().toLanguageTag().replace("-", "_"),
                    { progress ->
                        binding.progressBar.isVisible = progress
                    },
                    {
                        saveLocaleForUser(it)
                        openHomeView()
                    },
                    {
                        it.message?.let {
                            this@LoginFragment.showMessage(it)
                        }
                        // After a backend failure the Facebook session is logged out, so the next
                        // tap starts a fresh Facebook login.
                        LoginManager.getInstance().logOut()
                    })
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
                error.message?.let {
                    this@LoginFragment.showMessage(it)
                }
            }

        })

        binding.mbFacebookConnect.setOnClickListener {
            // Taps on the app's own button are forwarded to the Facebook login button, which holds
            // the permissions and the callback.
            binding.fbLoginButton.performClick()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is forwarded before the superclass runs, so the registered Facebook callback
        // can handle its own request codes.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun hideKeyboardAndLogin() {
        hideKeyboard()
        // Values are taken as typed, with no trimming or checks here; empty fields go straight to
        // the view model.
        val userMail = binding.etEmailLogin.text.toString()
        val userPassword = binding.etPasswordLogin.text.toString()

        authViewModel.login(
            userMail,
            userPassword,
            { progress ->
                binding.progressBar.isVisible = progress
            },
            {
                saveLocaleForUser(it)
                openHomeView()
            },
            {
                it.message?.let {
                    // The message is matched after removing the string returned by
                    // currentLocaleWithTag and trimming. A message made of that string plus "
                    // invalid_grant" reduces to "invalid_grant".
                    when (it.replace(currentLocaleWithTag(), "").trim()) {
                        "invalid_grant" -> {
                            context?.createDialog(
                                R.string.app_name,
                                R.string.login_email_login_error,
                                android.R.string.ok,
                                R.color.colorPrimary,
                                {},
                                null)
                        }
                        "should_reset_password" -> {
                            // The trailing lambda sends a reset request for the email currently in
                            // the field, read when the lambda runs rather than when login was
                            // attempted.
                            context?.createDialogPositiveNegative(
                                R.string.app_name,
                                R.string.should_reset_password,
                                R.string.action_reset,
                                R.string.home_label_later,
                                R.color.colorPrimary,
                                R.color.colorPrimary,
                                R.color.charcoal_grey
                            ) {
                                userViewModel.resetPassword(
                                    binding.etEmailLogin.text.toString(),
                                    { progress ->
                                        binding.progressBar.isVisible = progress
                                    },
                                    {
                                        showMessage(it)
                                    },
                                    {
                                        it.message?.let {
                                            showMessage(it)
                                        }
                                    }
                                )
                            }
                        }
                        else -> {
                            // Any other message is shown unchanged, still including the locale
                            // text that was stripped only for matching.
                            showMessage(it)
                        }
                    }
                }
            })
    }

    private fun saveLocaleForUser(user: User) {
        // The locale is written in underscore form to a private preferences file, e.g. "en-US" is
        // stored as "en_US". Because apply is used, the write completes asynchronously.
        requireContext().getSharedPreferences(
            "preference_file_locale",
            Context.MODE_PRIVATE
        ).edit().putString(
            "preference_app_locale",
            user.currentLocale.toLanguageTag().replace("-", "_")
        ).apply()
    }

    private fun openHomeView() {
        // Requires an attached activity whose application is Beaba; a null activity or another
        // application class makes the cast throw.
        val App = activity?.applicationContext as Beaba

        // The first_run key defaults to true when absent, so the first successful entry goes to
        // SelectYourBabyCook. Both branches call saveToFalse and finish the activity, so Back does
        // not return to the login screen.
        if (App.sharedPref.getBoolean(
                getString(R.string.first_run),
                true
            )
        ) {
            (activity?.applicationContext as Beaba).saveToFalse()
            startActivity(Intent(activity, SelectYourBabyCook::class.java))
            activity?.finish()
        } else{
                (activity?.applicationContext as Beaba).saveToFalse()

                startActivity(Intent(activity, HomeActivity::class.java))
                activity?.finish()
            }
    }

}
