/*
 * Runs the sign-up screen, where a user registers either through Facebook or through a classic
 * form, in a language picked from a spinner. onViewCreated first wires the form and Facebook
 * button and restores any saved input in initUI. It then fills the spinner in loadLocales and
 * swaps in the terms links in loadBeabaLinks. beabaLocale is the state both sign-up paths share:
 * it stays null until the locale list arrives, and both paths stop early while it is null. Picking
 * another language hands the current form to ConnectionActivity.refreshView as a RegisterInfo, the
 * same type newInstance stores under the key that preFillData reads back.
 */
package fr.elnobex.beaba.ui.view.authentication.fragment

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.elnobex.beaba.Beaba
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.manager.LocaleManager
import fr.elnobex.beaba.data.model.BeabaLocale
import fr.elnobex.beaba.data.model.RegisterInfo
import fr.elnobex.beaba.data.utility.setVisible
import fr.elnobex.beaba.data.viewmodel.AuthViewModel
import fr.elnobex.beaba.data.viewmodel.LocaleViewModel
import fr.elnobex.beaba.data.viewmodel.SettingsViewModel
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.FormThrowable
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentRegistrationBinding
import fr.elnobex.beaba.ui.extension.*
import fr.elnobex.beaba.ui.view.authentication.ConnectionActivity
import fr.elnobex.beaba.ui.view.firstconnection.SelectYourBabyCook
import fr.elnobex.beaba.ui.view.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

class RegistrationFragment : Fragment(), LifecycleObserver {

  companion object {
    const val TAG = "RegistrationFragment"

    /**
     * Stores the RegisterInfo under "registerInfo"; preFillData looks up exactly this key, so both
     * must stay equal.
     */
    fun newInstance(registerInfo: RegisterInfo) = RegistrationFragment().apply {
      arguments = Bundle().apply {
        putParcelable("registerInfo", registerInfo)
      }
    }
  }

  lateinit var binding: FragmentRegistrationBinding

  /**
   * Each view model is obtained with the activity as owner, so it is shared with that activity.
   * Being lazy, first access must happen while attached; otherwise the IllegalStateException is
   * thrown.
   */
  private val userViewModel: UserViewModel by lazy {
    activity?.let {
      ViewModelProvider(it, ViewModelFactory(it)).get(UserViewModel::class.java)
    } ?: throw IllegalStateException("Activity is not attached")
  }
  private val localeViewModel: LocaleViewModel by lazy {
    activity?.let {
      ViewModelProvider(it, ViewModelFactory(it)).get(LocaleViewModel::class.java)
    } ?: throw IllegalStateException("Activity is not attached")
  }

  private val settingsViewModel: SettingsViewModel by lazy {
    activity?.let {
      ViewModelProvider(it, ViewModelFactory(it)).get(SettingsViewModel::class.java)
    } ?: throw IllegalStateException("Activity is not attached")
  }
  private val authViewModel: AuthViewModel by lazy {
    activity?.let {
      ViewModelProvider(it, ViewModelFactory(it)).get(AuthViewModel::class.java)
    } ?: throw IllegalStateException("Activity is not attached")
  }
  /**
   * Links the Facebook button's callback to the results forwarded from onActivityResult.
   */
  private val callbackManager : CallbackManager by lazy { CallbackManager.Factory.create() }
  /**
   * Null until loadLocales succeeds and later changed by the spinner; both registration paths read
   * it for the locale string they send.
   */
  private var beabaLocale : BeabaLocale? = null
  
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

    binding = FragmentRegistrationBinding.inflate(inflater,container,false)
    return binding.root
  }

  /**
   * Forwarding to callbackManager is what makes the FacebookCallback registered in initUI fire;
   * without it neither onSuccess nor onError would be reached.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    callbackManager.onActivityResult(requestCode,resultCode,data)
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // initUI runs first so the listeners and pre-filled fields exist before the locale request can
    // refresh the view.
    initUI()
    loadLocales()
    loadBeabaLinks()
  }

  private fun initUI(){
    binding.acceptCguTextview.movementMethod = LinkMovementMethod.getInstance()
    // Default terms text until the real links are loaded
    if (binding.acceptCguTextview.text.isNullOrEmpty()) {
      binding.acceptCguTextview.setText(binding.acceptCguTextview.context.applyCGUSpan(), TextView.BufferType.SPANNABLE)
    }

    /** Register with Facebook **/

    binding.fbLoginButton.setFragment(this)
    // Asks Facebook only for the email permission.
    binding.fbLoginButton.setPermissions(*arrayListOf("email").toTypedArray())
    binding.fbLoginButton.registerCallback(callbackManager, object :
      FacebookCallback<LoginResult> {
      override fun onSuccess(result: LoginResult) {
        // If locales have not loaded yet, a successful Facebook login is dropped with no request
        // and no message.
        val beabaLocale = beabaLocale ?: return
        val locale = beabaLocale.locale ?: return
        // The first lambda receives the loading flag and toggles the progress layout, the second
        // runs on success, the third on failure.
        authViewModel.facebookLogin(result.accessToken.token,locale, {
          binding.layoutProgressBar.progressLayout.setVisible(it)
        },{
          // first_run defaults to true and both branches clear it. Only the destination differs:
          // SelectYourBabyCook on the first run, HomeActivity afterwards. Finishing the activity
          // keeps the connection screen out of the back stack.
          if ((activity?.applicationContext as Beaba).getSharedPref().getBoolean(getString(R.string.first_run), true)) {
            (activity?.applicationContext as Beaba).saveToFalse()
            startActivity(Intent(activity, SelectYourBabyCook::class.java))
            activity?.finish()
          }
          else {
            (activity?.applicationContext as Beaba).saveToFalse()
            startActivity(Intent(activity, HomeActivity::class.java))
            activity?.finish()
          }
        },{
          it.message?.run {
            this@RegistrationFragment.showMessage(this)
          }
          // Logs out of Facebook after a backend failure, so the next tap starts a fresh Facebook
          // login.
          LoginManager.getInstance().logOut()
        })
      }

      override fun onCancel() {}

      override fun onError(error: FacebookException) {
        error.message?.run {
          this@RegistrationFragment.showMessage(this)
        }
      }
    })

    binding.clRegisterWithFb.setOnClickListener {
      // The custom layout forwards taps to fbLoginButton, so its login flow and the callback above
      // are used.
      binding.fbLoginButton.performClick()
    }

    /** Register Classic **/

    binding.tvValider.setOnClickListener {
      // Clears earlier field errors so only the current validation result is shown.
      hideError()
      // On success the form is sent by callRegisterAPI. On failure only a FormThrowable is
      // handled: each field key maps to its input, and keys not listed below are ignored.
      userViewModel.isValidUserBasicInformation(binding.etLastName.text.toString(),
        binding.etFirstName.text.toString(),
        binding.etEmail.text.toString(),
        binding.etPassword.text.toString(),
        binding.etConfirmPassword.text.toString(),
        binding.etPseudo.text.toString(),
        binding.scAcceptCgu.isChecked,
        {
          callRegisterAPI()
        },{
          when(it){
            is FormThrowable -> {
              it.fieldErrors.forEach {
                when(it.first){
                  "lastname" -> binding.etLastName.showError(it.second)
                  "firstname" -> binding.etFirstName.showError(it.second)
                  "email" -> binding.etEmail.showError(it.second)
                  "password" -> binding.etPassword.showError(it.second)
                  "confirm_password" -> binding.etConfirmPassword.showError(it.second)
                  "username" -> binding.etPseudo.showError(it.second)
                  "cgu" -> {
                    // The terms switch has no error display of its own, so its message is shown in
                    // a dialog instead.
                    context?.run {
                      createDialog(
                        R.string.dialog_error_title, it.second, android.R.string.ok, R.color.darkish_pink, null, null
                      )
                    }
                  }
                }
              }
            }
          }
        })
    }
    // Runs after the listeners are set; filling text fields does not trigger the click listener.
    preFillData()
  }

  private fun loadLocales(){
    localeViewModel.getAllLocales({
      if(it) binding.layoutProgressBar.progressLayout.show()
      else binding.layoutProgressBar.progressLayout.hide()
    },{ locales ->
      binding.spLocale.localeSpinner(locales)
      // Matches the device locale in underscore form; for example a default of fr-FR gives the tag
      // "fr-FR", which becomes "fr_FR" before comparison. If nothing matches, en_GB is tried.
      beabaLocale = locales.firstOrNull { it.locale == Locale.getDefault().toLanguageTag().replace("-","_") }
      if(beabaLocale == null){
        beabaLocale = locales.firstOrNull { it.locale == "en_GB" }
      }
      // Passing false disables the selection animation.
      binding.spLocale.setSelection(locales.indexOf(beabaLocale),false)
      // Listener is attached late so the initial selection does not trigger a refresh
      CoroutineScope(Dispatchers.Main).launch {
        delay(500)
        // A later selection applies the new locale and asks ConnectionActivity to refresh with
        // everything typed so far, including the three switches, so the input survives the
        // rebuild.
        binding.spLocale.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
          override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            beabaLocale = locales[position]
            beabaLocale?.locale?.let {
              LocaleManager.setNewLocale(requireContext(),it)
            }
            (activity as ConnectionActivity).refreshView(
              RegisterInfo(
              binding.etFirstName.text.toString(),
              binding.etLastName.text.toString(),
              binding.etEmail.text.toString(),
              binding.etPassword.text.toString(),
              binding.etConfirmPassword.text.toString(),
              binding.etPseudo.text.toString(),
              binding.scAcceptCgu.isChecked,
              binding.scReceiveNewsLetter.isChecked,
              binding.scReceiveNewsLetterPartner.isChecked))
          }
          override fun onNothingSelected(parent: AdapterView<*>) {
          }
        }
      }
    },{
      it.message?.let {
        showMessage(it)
      }

    })
  }

  private fun loadBeabaLinks(){
    // The first argument is null. On success the default terms text is replaced with the loaded
    // terms link; on failure the exception is only recorded in Crashlytics and the default text
    // remains.
    settingsViewModel.getBeabaLinks(null, { beabaLinks ->
      binding.acceptCguTextview.text = activity?.applyCGUSpan(beabaLinks.termsAndConditions)
    },{
      FirebaseCrashlytics.getInstance().recordException(it)
    })
  }

  private fun preFillData(){
    // Without saved arguments the form keeps its empty defaults; missing switch values fall back
    // to false.
    if(arguments?.containsKey("registerInfo") == true){
      val registerInfo = arguments?.getParcelable<RegisterInfo>("registerInfo")
      binding.etLastName.setText(registerInfo?.lastName)
      binding.etFirstName.setText(registerInfo?.firstName)
      binding.etEmail.setText(registerInfo?.email)
      binding.etPassword.setText(registerInfo?.password)
      binding.etConfirmPassword.setText(registerInfo?.confirmPassword)
      binding.etPseudo.setText(registerInfo?.userName)
      binding.scAcceptCgu.isChecked = registerInfo?.cgu ?: false
      binding.scReceiveNewsLetter.isChecked = registerInfo?.newsLetter ?: false
      binding.scReceiveNewsLetterPartner.isChecked = registerInfo?.newsLetterPartner ?: false
    }
  }

  /**
   * Covers the six text inputs; the switches show no inline error.
   */
  private fun hideError(){
    binding.etLastName.hideError()
    binding.etFirstName.hideError()
    binding.etEmail.hideError()
    binding.etPassword.hideError()
    binding.etConfirmPassword.hideError()
    binding.etPseudo.hideError()
  }

  /**
   * Called after validation succeeds. Unlike the Facebook path, the progress layout is shown here
   * directly, and both result callbacks hide it. The confirm password and terms flag are not sent;
   * they are only checked by validation.
   */
  internal fun callRegisterAPI(){
    // Without a locale no request is made, and the progress layout is not shown.
    val locale = beabaLocale?.locale ?: return
    binding.layoutProgressBar.progressLayout.show()
    userViewModel.registerUser(binding.etLastName.text.toString(),
      binding.etFirstName.text.toString(),
      binding.etEmail.text.toString(),
      binding.etPassword.text.toString(),
      binding.etPseudo.text.toString(),
      binding.scReceiveNewsLetter.isChecked,
      binding.scReceiveNewsLetterPartner.isChecked,
      locale,
      {
        binding.layoutProgressBar.progressLayout.hide()
        (activity as ConnectionActivity?)?.showConfirmEmailDialog(true)
      },{
        binding.layoutProgressBar.progressLayout.hide()
        it.message?.run {
          this@RegistrationFragment.showMessage(this)
        }
      })
  }
}
