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
import fr.elnobex.beaba.databinding.FragmentOnBoardingFirstNameBinding
import fr.elnobex.beaba.ui.extension.changeStatusBarColor
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.hideError
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.showError
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity

/**
 * First onboarding step: the child's first name. With a child id of -1 the name goes into the
 * child being created and the flow moves on to the birth date; any other id renames that child.
 */
class FirstNameFragment : Fragment(), LifecycleObserver {

    private lateinit var binding: FragmentOnBoardingFirstNameBinding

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
     * The graph's start destination is shown without arguments, which is the creation of a child.
     */
    private val childID: Int
        get() = arguments?.getInt(ARGS_CHILD_ID, -1) ?: -1

    companion object {
        const val ARGS_CHILD_ID = "args_child_id"

        /**
         * The default of -1 creates a child; pass a real child id to rename that child.
         */
        fun newInstance(childID: Int = -1) = FirstNameFragment().apply {
            this.arguments = bundleOf(ARGS_CHILD_ID to childID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnBoardingFirstNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNameField()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume because the other steps change the status bar color.
        activity?.changeStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.tangerine), false)
        initToolbar()
    }

    private fun initToolbar() {
        binding.onBoardingFirstNameToolbar.apply {
            setTitle(R.string.onboarding_view_controllers_first_name_title)
            setBackgroundColor(context.getCompatColor(R.color.tangerine))
            // First step in both cases, so the cross closes the whole activity.
            setNavigationIcon(R.drawable.ic_cross_white)
            // The activity is finished whatever state the onboarding child is in.
            setNavigationOnClickListener { activity?.finish() }
        }
    }

    private fun initNameField() {
        binding.addChildNameTextView.apply {
            // When renaming, the field starts with the current name of that child.
            if (childID != -1) {
                // The field is prefilled only when the onboarding child is the one being renamed,
                // matched by its real id; otherwise it starts empty.
                childViewModel.onBoardingChild
                    ?.takeIf { (it.childID as? RemoteID.RealID)?.id == childID }
                    ?.let { setText(it.name) }
            }
            // Both Next and Done validate and consume the action; other actions return false so
            // the keyboard keeps its default behavior.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    validateFirstName()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
    }

    private fun validateFirstName() {
        // A previous error is cleared first, so it disappears once a valid name is entered.
        binding.addChildNameTextView.hideError()
        // Trimming makes a blank entry such as "  " count as empty, and the stored name never has
        // surrounding spaces.
        val name = binding.addChildNameTextView.text.toString().trim()
        // The use case sends the name as given, so an empty one is refused here.
        if (name.isEmpty()) {
            binding.addChildNameTextView.showError(R.string.field_required)
            return
        }
        hideKeyboard()
        if (childID == -1) {
            // With no onboarding child the name is not stored, but the flow still moves on.
            childViewModel.onBoardingChild?.name = name
            // The id is passed explicitly as -1 so the birth date step also runs in creation mode.
            findNavController().navigate(
                FirstNameFragmentDirections.actionFirstNameFragmentToBirthFragment().actionId,
                bundleOf(ARGS_CHILD_ID to -1)
            )
        } else {
            saveChildName(name)
        }
    }

    private fun saveChildName(name: String) {
        childViewModel.updateChildName(
            childID = childID,
            name = name,
            onSuccess = {
                // The menu and home screens show the child's name, so they rebuild when they come
                // back into view.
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
