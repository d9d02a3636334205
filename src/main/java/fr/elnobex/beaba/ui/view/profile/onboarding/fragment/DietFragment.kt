/*
 * Shows the list of diets, either while a new child is being onboarded or when an existing child's
 * diet is changed. The child id argument picks the mode, and the toolbar and item clicks both
 * check it. When the id is -1, a chosen diet is stored on the onboarding child and the user moves
 * on to the allergies screen. For any other id, the diet is saved through ChildViewModel, and its
 * callback flags the menu and home view models for refresh before closing the activity.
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
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.viewmodel.ChildViewModel
import fr.elnobex.beaba.data.viewmodel.HomeViewModel
import fr.elnobex.beaba.data.viewmodel.MenuViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentOnBoardingDietBinding
import fr.elnobex.beaba.ui.extension.changeStatusBarColor
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.view.profile.onboarding.adapter.DietAdapter
import fr.elnobex.beaba.ui.view.profile.onboarding.adapter.DietOffsetBounds

class DietFragment : Fragment(), LifecycleObserver {

    private lateinit var binding: FragmentOnBoardingDietBinding

    /**
     * Created lazily on first use, so it throws if used before the fragment is attached. Because
     * the host activity is the ViewModelProvider owner, other fragments of that activity get this
     * same instance.
     */
    private val childViewModel by lazy {
        val activity = activity ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(
            activity,
            ViewModelFactory(activity)
        )[ChildViewModel::class.java]
    }

    private val menuViewModel by lazy {
        val activity = activity ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(
            activity,
            ViewModelFactory(activity)
        )[MenuViewModel::class.java]
    }

    private val homeViewModel by lazy {
        val activity = activity ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(
            activity,
            ViewModelFactory(activity)
        )[HomeViewModel::class.java]
    }

    // ---------- Lifecycle

    companion object {
        const val ARGS_CHILD_ID = "args_child_id"

        /**
         * The default id of -1 opens the fragment in onboarding mode.
         */
        fun newInstance(childID: Int = -1) = DietFragment().apply {
            this.arguments = bundleOf(ARGS_CHILD_ID to childID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnBoardingDietBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the status bar matches the toolbar colour after returning
        // from another screen.
        activity?.let { it.changeStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.deep_lilac), false) }
        initToolbar()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a new adapter is set each time the fragment becomes visible.
        initDietList()
    }

    /**
     * Init toolbar
     */
    private fun initToolbar() {
        binding.onBoardingDietToolbar.apply {
            this.setTitle(R.string.onboarding_view_controllers_diet_selection_title)
            this.setBackgroundColor(this.context.getCompatColor(R.color.deep_lilac))
            // The child id is read through a safe call on the arguments. If there are no
            // arguments, the result is null, which is not -1 and selects the close action. A
            // bundle without the key gives 0, which also selects close.
            if (arguments?.getInt(ARGS_CHILD_ID) == -1) {
                this.setNavigationIcon(R.drawable.ic_arrow_back_white)
                this.setNavigationOnClickListener { findNavController().navigateUp() }
            } else {
                this.setNavigationIcon(R.drawable.ic_cross_white)
                this.setNavigationOnClickListener { activity?.finish() }
            }
        }
    }

    /**
     * Initialize diet list
     */
    private fun initDietList() {
        binding.dietRecyclerView.apply {
            adapter = DietAdapter { diet, _ ->
                if (arguments?.getInt(ARGS_CHILD_ID) == -1) {
                    // The diet is written only when an onboarding child exists in the shared view
                    // model.
                    childViewModel.onBoardingChild?.diet = diet
                    // Forwards -1 as the child id so the next screen receives the same onboarding
                    // id.
                    findNavController().navigate(
                        R.id.action_dietFragment_to_allergiesFragment,
                        bundleOf(ARGS_CHILD_ID to -1),
                        navOptions {
                            anim {
                                enter = R.anim.enter_from_right
                                exit = R.anim.exit_to_left
                                popEnter = R.anim.enter_from_left
                                popExit = R.anim.exit_to_right
                            }
                        })
                } else {
                    saveChildDiet(diet)
                }
            }
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            // Prevents a second offset decoration from stacking up when initDietList runs again on
            // a later start.
            if (this.itemDecorationCount == 0) addItemDecoration(DietOffsetBounds())
        }
    }

    /**
     * Edit mode: the child id comes from the arguments and is null if they are missing.
     */
    private fun saveChildDiet(diet: Diet) {
        childViewModel.updateChildDiet(
            childID = arguments?.getInt(ARGS_CHILD_ID),
            diet = diet
        ) {
            // Runs from the update callback, so the refresh flags are set and the activity closes
            // only after the diet update reports back.
            menuViewModel.recreateMenu = true
            homeViewModel.refreshHome = true
            activity?.finish()
        }
    }
}
