/*
 * A fragment that loads the stored user's name, phone and address into editable fields, checks
 * them when the submit menu action is picked, and saves them only if they were edited before
 * navigating on. Once the view exists, the user is read through the activity-scoped view model,
 * each field is filled and then given a watcher that sets the shared isDataUpdated flag. Submit
 * clears old errors and asks the view model to validate. On success it either updates the user
 * behind a progress overlay or navigates straight away, and on a FormThrowable it shows each field
 * error under its input.
 */
package fr.elnobex.beaba.ui.view.profile.equipment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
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
import fr.elnobex.beaba.databinding.FragmentUserDetailsBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.getNavOptions
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.hideError
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.extension.showError
import fr.elnobex.beaba.ui.view.profile.ProfileActivity

/**
 * Works with the navigation graph, reading its own arguments to pick the next destination. It
 * restyles the ProfileActivity toolbar when hosted there.
 */
class UserDetailsFragment : Fragment(), LifecycleObserver {

    companion object {
        /**
         * The bundle keys written here are the ones moveToNextView reads back, so a key renamed on
         * one side breaks navigation on the other.
         */
        fun newInstance(
            type: Int,
            title: String,
            page: Int
        ): UserDetailsFragment {
            return UserDetailsFragment().apply {
                arguments = bundleOf(
                    "type" to type,
                    "title" to title,
                    "from_page" to page
                )
            }
        }
    }

    /**
     * Built on first access and scoped to the host activity, so the same instance is shared with
     * other fragments of that activity using the same factory. Accessing it while detached throws,
     * and the first access comes from initUserData during onViewCreated.
     */
    private val userViewModel by lazy {
        activity?.let { ViewModelProvider(it, ViewModelFactory(it)).get(UserViewModel::class.java) }
            ?: throw IllegalStateException("Activity is not attached")
    }

    /**
     * Starts false and is only ever set to true by a watcher, never reset, so editing a field and
     * then typing the original value back still counts as an update.
     */
    private var isDataUpdated: Boolean = false

    private lateinit var binding: FragmentUserDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentUserDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        hideKeyboard()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_step_creation, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Only the submit action is handled. Any other item, such as the toolbar navigation,
            // falls through to the superclass.
            item.itemId == R.id.action_submit -> {
                // Check validation
                hideError()
                // Fields are mapped as in callUpdateUser, which the field-error keys below follow.
                // Keep all three consistent when renaming.
                userViewModel.isValidUserInformation(
                    firstName = binding.etFirstName.text.toString(),
                    lastName = binding.etName.text.toString(),
                    phone = binding.etTelephone.text.toString(),
                    street = binding.etAddress.text.toString(),
                    city = binding.etCity.text.toString(),
                    postalCode = binding.etPostalCode.text.toString(),
                    onValidationSuccess = {
                        // If user data are same, then user will move to next view.
                        if (isDataUpdated) {
                            // The data changed, so it is saved first, and navigation happens in
                            // the update's success callback.
                            callUpdateUser()
                        } else {
                            moveToNextView()
                        }
                    },
                    onError = { error ->
                        when (error) {
                            is FormThrowable -> {
                                // Each entry pairs a field key with a message. Unknown keys and
                                // null messages are skipped, so that field shows no error. Errors
                                // that are not FormThrowable show nothing at all.
                                error.fieldErrors.forEach { entry ->
                                    when (entry.first) {
                                        "lastname" -> entry.second?.let { binding.etName.showError(it) }
                                        "street" -> entry.second?.let { binding.etAddress.showError(it) }
                                        "city" -> entry.second?.let { binding.etCity.showError(it) }
                                        "phone" -> entry.second?.let { binding.etTelephone.showError(it) }
                                        "firstname" -> entry.second?.let { binding.etFirstName.showError(it) }
                                        "postalCode" -> entry.second?.let { binding.etPostalCode.showError(it) }
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }


    // Set tool bar title and icon.
    fun initToolBar() {
        (activity as? ProfileActivity)?.binding?.profileToolbar?.let { toolbar ->
            TransitionManager.beginDelayedTransition(
                toolbar,
                TransitionSet().apply {
                    // Fade and ChangeBounds together animate the title text and icon swap instead
                    // of changing them instantly.
                    addTransition(Fade())
                    addTransition(ChangeBounds())
                }
            )
            toolbar.setTitle(R.string.label_your_details_title)
            toolbar.setTitleTextColor(toolbar.getCompatColor(R.color.dark))
            toolbar.navigationIcon = toolbar.getCompatDrawable(R.drawable.ic_cross_grey)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs once per created view, so each field of that view gets one watcher.
        initUserData()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the toolbar is restyled again when returning to this fragment
        // after another screen changed it.
        initToolBar()
    }

    private fun initUserData() {
        // The failure callback is empty, so on error the fields stay blank and get no watchers.
        // isDataUpdated then stays false, and submit skips the update.
        userViewModel.getUserFromDatabase(
            onSuccess = { user ->
                (user.firstName ?: "").let {
                    // A missing stored value is treated as empty, so every field gets a watcher
                    // and edits to it set isDataUpdated.
                    binding.etFirstName.apply {
                        if (it.isNotEmpty()) setText(it)
                        // The watcher is attached after setText, so filling in the stored value
                        // does not itself mark the data as updated. It compares against this same
                        // value, for example stored "Paul" edited to "Paula" sets the flag.
                        addTextChangedListener(UserInfoTextWatcher(this, it))
                    }
                }
                (user.lastName ?: "").let {
                    binding.etName.apply {
                        if (it.isNotEmpty()) setText(it)
                        addTextChangedListener(UserInfoTextWatcher(this, it))
                    }
                }
                (user.address?.street ?: "").let {
                    binding.etAddress.apply {
                        if (it.isNotEmpty()) setText(it)
                        addTextChangedListener(UserInfoTextWatcher(this, it))
                    }
                }
                (user.address?.postalCode ?: "").let {
                    binding.etPostalCode.apply {
                        if (it.isNotEmpty()) setText(it)
                        addTextChangedListener(UserInfoTextWatcher(this, it))
                    }
                }
                (user.address?.city ?: "").let {
                    binding.etCity.apply {
                        if (it.isNotEmpty()) setText(it)
                        addTextChangedListener(UserInfoTextWatcher(this, it))
                    }
                }
                (user.phoneNumber ?: "").let {
                    binding.etTelephone.apply {
                        if (it.isNotEmpty()) setText(it)
                        addTextChangedListener(UserInfoTextWatcher(this, it))
                    }
                }
            },
            onError = { }
        )
    }

    /**
     * Holds the field's value as loaded. Only afterTextChanged does any work; the view property is
     * kept but not read here.
     */
    inner class UserInfoTextWatcher(val view: AppCompatEditText, val content: String) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // This compares the whole field text, not the single change, so any edit that leaves
            // the text unequal to the loaded value sets the flag.
            if (content != s.toString()) {
                isDataUpdated = true
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Clears every field, so errors from an earlier submit do not remain on fields that now pass
     * validation.
     */
    private fun hideError() {
        binding.etName.hideError()
        binding.etFirstName.hideError()
        binding.etTelephone.hideError()
        binding.etCity.hideError()
        binding.etAddress.hideError()
        binding.etPostalCode.hideError()
    }

    private fun callUpdateUser() {
        // Shown before the request and hidden in both callbacks, so the overlay does not stay up
        // after a failed update. A failure leaves the user on this screen.
        progressVisibility(true)

        userViewModel.updateUser(
            firstname = binding.etFirstName.text.toString(),
            lastname = binding.etName.text.toString(),
            phone = binding.etTelephone.text.toString(),
            address = binding.etAddress.text.toString(),
            postalCode = binding.etPostalCode.text.toString(),
            city = binding.etCity.text.toString(),
            onSuccess = {
                progressVisibility(false)
                moveToNextView()
            },
            onError = {
                progressVisibility(false)
            })
    }

    // Based on from page and move user to a respective view.
    private fun moveToNextView() {
        // getInt returns 0 when the key is missing, and 0 matches no branch, so navigation does
        // nothing. It also does nothing for any code other than 400 to 403.
        arguments?.getInt("from_page")?.let { code ->
            when (code) {
                // Passes the caller's type and title through unchanged, without from_page.
                400 -> this.findNavController().navigate(
                    R.id.navigation_add_equipment,
                    bundleOf(
                        "type" to arguments?.getInt("type"),
                        "title" to arguments?.getString("title")
                    ),
                    getNavOptions()
                )
                // Replaces the title with a fixed string resource and forwards the code, so the
                // next screen can tell which of the two it came from.
                401, 403 -> this.findNavController().navigate(
                    R.id.navigation_add_equipment,
                    bundleOf(
                        "type" to arguments?.getInt("type"),
                        "title" to resources.getString(R.string.home_label_save_product),
                        "from_page" to code
                    ),
                    getNavOptions()
                )
                // Returns to the previous screen instead of going forward to add equipment.
                402 -> requireActivity().onBackPressed()
            }
        }
    }


    /**
     * This does nothing if the fragment is hosted by anything other than ProfileActivity, or if it
     * is detached when an update callback arrives.
     */
    private fun progressVisibility(isVisible: Boolean) {
        (activity as? ProfileActivity)?.let {
            // Shows or hides the shared progress layout owned by the activity's binding, not a
            // view of this fragment.
            if (isVisible) {
                it.binding.layoutProgressBar.progressLayout.show()
            } else {
                it.binding.layoutProgressBar.progressLayout.hide()
            }
        }
    }
}
