/*
 * Lets the user pick allergies for a child, either while the child is still being created or for a
 * child that already exists. The int stored under ARGS_CHILD_ID picks the mode: -1 means creation,
 * and any other value is the existing child's id. Each onResume loads the allergy list through
 * ChildViewModel, sorts it case-insensitively by localized title and hands it to
 * AllergiesChipAdapter. The validate button then sends the adapter's current allergies to the view
 * model and, on success, sets refresh flags on the shared view models. It then finishes the host
 * activity with a result code.
 */
package fr.elnobex.beaba.ui.view.profile.onboarding.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.utility.setVisible
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.HomeViewModel
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentOnBoardingAllergiesBinding
import fr.elnobex.beaba.ui.extension.changeStatusBarColor
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.profile.onboarding.OnBoardingActivity
import fr.elnobex.beaba.ui.view.profile.onboarding.adapter.AllergiesChipAdapter
import fr.elnobex.beaba.ui.view.profile.onboarding.adapter.AllergyItemDecoration

/**
 * The toolbar and allergy list are built in onResume, not onViewCreated, so they are set up again
 * each time the screen comes back.
 */
class AllergiesFragment : Fragment(), LifecycleObserver {
    lateinit var binding: FragmentOnBoardingAllergiesBinding
    /**
     * Scoped to the host activity through ViewModelFactory, so other fragments of the same
     * activity share this instance; it is resolved on first use and throws if the fragment is
     * detached by then.
     */
    private val childViewModel: ChildViewModel by lazy {
        val activity = getActivity() ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(activity, ViewModelFactory(activity)).get(ChildViewModel::class.java)
    }
    /**
     * Assigned only in initChipsRecyclerView, and the validate button reads its allergies, so
     * onResume must have run before a click.
     */
    private lateinit var allergiesChipAdapter: AllergiesChipAdapter
    /**
     * Written only by the edit path, which sets recreateMenu after a successful update.
     */
    val menuViewModel: MenuViewModel by lazy {
        val activity = getActivity() ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(activity, ViewModelFactory(activity)).get(MenuViewModel::class.java)
    }
    /**
     * Both paths set refreshHome on success, which gives the caller a flag to reload its data.
     */
    val homeViewModel: HomeViewModel by lazy {
        val activity = getActivity() ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(activity, ViewModelFactory(activity)).get(HomeViewModel::class.java)
    }

    companion object {
        const val ARGS_CHILD_ID = "args_child_id"

        // A child id of -1 means the child is still being created
        @JvmOverloads
        fun newInstance(childID: RemoteID = RemoteID.PendingCreation, haveAllergy: Boolean = false) =
            AllergiesFragment().apply {
                // The bundle holds the child id as an int and the have-allergy flag; only the edit
                // path reads the flag, to choose the list header.
                arguments = bundleOf(
                    ARGS_CHILD_ID to when (childID) {
                        is RemoteID.PendingCreation -> -1
                        is RemoteID.RealID -> childID.id
                    },
                    "extra_have_allergy" to haveAllergy
                )
            }
    }

    /**
     * The binding is kept in a field because later callbacks, such as the loading and success
     * handlers, use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOnBoardingAllergiesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, arguments built from PendingCreation hold -1 and take the creation branch,
        // while a RealID with id 42 takes the update branch with 42.
        binding.allergyValidateButton.setOnClickListener {
            if (arguments?.getInt(ARGS_CHILD_ID) == -1) {
                // The loading callback shows the progress bar only when the host is
                // OnBoardingActivity, and it disables the validate button while loading is true.
                childViewModel.finalizeAddNewChild(
                    allergies = allergiesChipAdapter.allergies,
                    onLoading = {
                        (activity as? OnBoardingActivity)
                            ?.binding
                            ?.onBoardingProgressBar
                            ?.setVisible(it)
                        binding.allergyValidateButton.isEnabled = !it
                    },
                    onError = { it.message?.let { message -> showMessage(message) } },
                    onSuccess = {
                        homeViewModel.refreshHome = true
                        activity?.apply {
                            // Result code for a newly added child
                            setResult(1101)
                            // The result code is set before finish so the launching screen
                            // receives it.
                            finish()
                        }
                    }
                )
            } else {
                // This is nullable only because arguments may be null, and it is passed as is to
                // the view model.
                val childID = arguments?.getInt(ARGS_CHILD_ID)
                // Unlike the creation path, success here also asks for the menu to be rebuilt.
                childViewModel.updateChildAllergies(
                    childID = childID,
                    allergies = allergiesChipAdapter.allergies,
                    onLoading = {
                        (activity as? OnBoardingActivity)
                            ?.binding
                            ?.onBoardingProgressBar
                            ?.setVisible(it)
                        binding.allergyValidateButton.isEnabled = !it
                    },
                    onError = { it.message?.let { message -> showMessage(message) } },
                    onSuccess = {
                        menuViewModel.recreateMenu = true
                        homeViewModel.refreshHome = true
                        activity?.apply {
                            // Result code for edited allergies of an existing child
                            setResult(1102)
                            finish()
                        }
                    }
                )
            }
        }
    }

    /**
     * In creation mode the screen is one step of a navigation graph, so the back arrow goes up one
     * step. In edit mode the cross closes the whole activity.
     */
    private fun initToolbar() {
        binding.onBoardingAllergyToolbar.apply {
            setTitle(R.string.onboarding_view_controllers_allergies_selection_title)
            setBackgroundColor(context.getCompatColor(R.color.colorPrimary))
            if (arguments?.getInt(ARGS_CHILD_ID) == -1) {
                setNavigationIcon(R.drawable.ic_arrow_back_white)
                setNavigationOnClickListener {
                    findNavController().navigateUp()
                }
            } else {
                setNavigationIcon(R.drawable.ic_cross_white)
                setNavigationOnClickListener {
                    activity?.finish()
                }
            }
        }
    }

    /**
     * The status bar is recoloured on each resume, since other screens of the activity may change
     * it.
     */
    override fun onResume() {
        super.onResume()
        activity?.changeStatusBarColor(
            ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
            false
        )
        initChipsRecyclerView()
        initToolbar()
    }

    private fun initChipsRecyclerView() {
        // A fresh adapter is created and the list loaded only while no loaded adapter is shown, so
        // selections made on this screen survive a return to it.
        if (::allergiesChipAdapter.isInitialized && binding.allergyRecyclerView.adapter === allergiesChipAdapter) return
        // Reached on first display or when the shown adapter is not this one; the list is then
        // reloaded into a new, empty adapter.
        allergiesChipAdapter = AllergiesChipAdapter()

        val allergyRecyclerView = binding.allergyRecyclerView
        allergyRecyclerView.run {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
            // Only the layout manager and scroll mode are reset here; the adapter is attached
            // later, in the success callback.
            overScrollMode = View.OVER_SCROLL_NEVER
            // The RecyclerView outlives each resume while the adapter may be rebuilt, so
            // this check keeps decorations from stacking up on each return to the screen.
            if (itemDecorationCount == 0) addItemDecoration(AllergyItemDecoration())
        }
        // In creation mode the child has no stored allergies yet, so every allergy is paired with
        // false (unselected) and the list header is hidden. Sorting ignores case: titles "egg" and
        // "Apple" come out as "Apple", then "egg".
        if (arguments?.getInt(ARGS_CHILD_ID) == -1) {
            childViewModel.getAllAllergies(
                onLoading = {
                    (activity as? OnBoardingActivity)
                        ?.binding
                        ?.onBoardingProgressBar
                        ?.setVisible(it)
                },
                onSuccess = {
                    binding.allergyRecyclerView.apply {
                        // The adapter is attached only once data arrives, so the list stays empty
                        // while loading.
                        adapter = allergiesChipAdapter
                    }
                    allergiesChipAdapter.allergies = (
                        it
                            .map { allergy -> allergy to false }
                            .sortedWith { pair, other ->
                                pair.first.localizedTitle.localizedValue
                                    .compareTo(other.first.localizedTitle.localizedValue, true)
                            }
                            .toMutableList()
                    )
                    allergiesChipAdapter.notifyHeader(false)
                    allergiesChipAdapter.notifyDataSetChanged()
                }
            )
        } else {
            // The view model already returns allergy/selected pairs for this child id, so only
            // sorting is done here. Errors are shown as a message, which the creation-mode load
            // does not do.
            childViewModel.getAllAllergiesWithOnBoardingChildOnesCheck(
                arguments?.getInt(ARGS_CHILD_ID),
                onLoading = {
                    (activity as? OnBoardingActivity)
                        ?.binding
                        ?.onBoardingProgressBar
                        ?.setVisible(it)
                },
                onError = { it.message?.let { message -> showMessage(message) } },
                onSuccess = {
                    // This callback arrives on a background dispatcher, so the list is updated on
                    // the main thread.
                    activity?.runOnUiThread {
                        // The adapter is reattached before the data changes, so the new list is
                        // drawn by the visible adapter.
                        binding.allergyRecyclerView.apply {
                            adapter = allergiesChipAdapter
                        }
                        // The same case-insensitive sort by localized title as in creation mode
                        // keeps the order the same in both modes.
                        allergiesChipAdapter.allergies = (
                            it
                                .sortedWith { pair, other ->
                                    pair.first.localizedTitle.localizedValue
                                        .compareTo(other.first.localizedTitle.localizedValue, true)
                                }
                                .toMutableList()
                        )
                        // The header depends on the flag passed to newInstance; getBoolean returns
                        // false when the key is missing.
                        arguments?.run {
                            allergiesChipAdapter.notifyHeader(getBoolean("extra_have_allergy"))
                        }
                        // A full refresh is needed because both the list and the header state were
                        // just replaced.
                        allergiesChipAdapter.notifyDataSetChanged()
                    }
                }
            )
        }
    }

}
