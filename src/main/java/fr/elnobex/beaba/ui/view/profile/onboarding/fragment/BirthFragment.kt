package fr.elnobex.beaba.ui.view.profile.onboarding.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.utility.setVisible
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.HomeViewModel
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentOnBoardingBirthBinding
import fr.elnobex.beaba.ui.extension.changeStatusBarColor
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity
import java.util.Date

/**
 * Onboarding step of the child's birth date. With a child id of -1 the date goes into the child
 * being created and the flow moves on to the diet; any other id updates that child's birth date.
 */
class BirthFragment : Fragment(), LifecycleObserver {

    private lateinit var binding: FragmentOnBoardingBirthBinding

    /**
     * The view models are scoped to the activity, so every onboarding fragment shares the same
     * instances and the onboarding child survives moving between steps. Reading them before the
     * fragment is attached throws.
     */
    private val childViewModel by lazy {
        val activity = activity ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(activity, ViewModelFactory(activity))[ChildViewModel::class.java]
    }

    private val menuViewModel by lazy {
        val activity = activity ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(activity, ViewModelFactory(activity))[MenuViewModel::class.java]
    }

    private val homeViewModel by lazy {
        val activity = activity ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(activity, ViewModelFactory(activity))[HomeViewModel::class.java]
    }

    /**
     * Missing arguments and a missing key both read as -1, so the fragment falls back to creating
     * a child.
     */
    private val childID: Int
        get() = arguments?.getInt(ARGS_CHILD_ID, -1) ?: -1

    companion object {
        const val ARGS_CHILD_ID = "args_child_id"

        /**
         * The default of -1 creates a child; pass a real child id to edit that child's birth date.
         */
        fun newInstance(childID: Int = -1) = BirthFragment().apply {
            this.arguments = bundleOf(ARGS_CHILD_ID to childID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnBoardingBirthBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDateField()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume because the other steps change the status bar color.
        activity?.changeStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.twilight), false)
        initToolbar()
    }

    private fun initToolbar() {
        binding.onBoardingBirthDateToolbar.apply {
            setTitle(R.string.onboarding_view_controllers_birth_date_title)
            setBackgroundColor(context.getCompatColor(R.color.twilight))
            // While creating a child, back returns to the first name step. When editing, the
            // screen stands alone and the cross closes the whole activity.
            if (childID == -1) {
                setNavigationIcon(R.drawable.ic_arrow_back_white)
                setNavigationOnClickListener { findNavController().navigateUp() }
            } else {
                setNavigationIcon(R.drawable.ic_cross_white)
                setNavigationOnClickListener { activity?.finish() }
            }
        }
    }

    private fun initDateField() {
        binding.birthDateEditText.apply {
            // When editing, the field starts with the current birth date of that child.
            if (childID != -1) {
                // The field is prefilled only when the onboarding child is the one being edited,
                // matched by its real id; otherwise it starts empty.
                childViewModel.onBoardingChild
                    ?.takeIf { (it.childID as? RemoteID.RealID)?.id == childID }
                    ?.let { setDate(it.dateOfBirth) }
            }
            // Both Next and Done validate and consume the action; other actions return false so
            // the keyboard keeps its default behavior.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    validateBirthDate()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
    }

    private fun validateBirthDate() {
        // isValidDate shows the format, future or too-old error on the field itself.
        if (!binding.birthDateEditText.isValidDate()) return
        // Read only after isValidDate passed, so the date is well formed here.
        val dateOfBirth = binding.birthDateEditText.getDate()
        // The keyboard is hidden before the screen is left by navigation or by finishing the
        // activity.
        hideKeyboard()
        if (childID == -1) {
            // With no onboarding child the date is not stored, but the flow still moves on.
            childViewModel.onBoardingChild?.dateOfBirth = dateOfBirth
            // The id is passed explicitly as -1 so the diet step also runs in creation mode.
            findNavController().navigate(
                BirthFragmentDirections.actionBirthFragmentToDietFragment().actionId,
                bundleOf(ARGS_CHILD_ID to -1)
            )
        } else {
            saveChildDateOfBirth(dateOfBirth)
        }
    }

    private fun saveChildDateOfBirth(dateOfBirth: Date) {
        childViewModel.updateChildDateOfBirth(
            childID = childID,
            dateOfBirth = dateOfBirth,
            onSuccess = {
                // Menus depend on the child's age, so the menu and home screens rebuild when they
                // come back into view.
                menuViewModel.recreateMenu = true
                homeViewModel.refreshHome = true
                activity?.apply {
                    // The result code tells the caller that a child changed, so it can reload it.
                    setResult(OnBoardingActivity.RESULT_CODE_UPDATE_CHILD)
                    finish()
                }
            },
            onLoading = {
                (activity as? OnBoardingActivity)
                    ?.binding
                    ?.onBoardingProgressBar
                    ?.setVisible(it)
            },
            onError = { it.message?.let { message -> showMessage(message) } }
        )
    }
}
