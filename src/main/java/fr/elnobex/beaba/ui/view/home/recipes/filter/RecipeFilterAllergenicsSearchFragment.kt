/*
 * Lets the user pick one allergen from an alphabetically sorted list and hands it back to the
 * hosting FilterSearchActivity as an activity result. In onStart, the fragment sets up the toolbar
 * and asks the shared RecipeFilterViewModel for all allergies. While the request runs, it toggles
 * the host's progress bar. When the user taps a row, it packs the allergen's id and localized name
 * into an Intent, sets RESULT_OK and finishes the activity.
 */
package fr.elnobex.beaba.ui.view.home.recipes.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.viewmodel.RecipeFilterViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentRecipeFilterAllergenicsSearchBinding
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.view.home.recipes.filter.adapter.AllergenicsSearchFilterAdapter

class RecipeFilterAllergenicsSearchFragment : Fragment(), LifecycleObserver {


    private lateinit var binding: FragmentRecipeFilterAllergenicsSearchBinding
    /**
     * Scoped to the activity, so fragments of the same activity share one instance; the first
     * access must happen while attached or it throws IllegalStateException.
     */
    private val viewModel: RecipeFilterViewModel by lazy {
        activity?.let { activity ->
            ViewModelProvider(
                activity,
                ViewModelFactory(
                    activity
                )
            ).get(RecipeFilterViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }
    /**
     * Replaced with a new adapter each time the allergy list loads.
     */
    private var allergenicsSearchFilterAdapter: AllergenicsSearchFilterAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecipeFilterAllergenicsSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initToolBar() {
        (activity as? FilterSearchActivity)?.apply {
            // The toolbar is configured only when the host is a FilterSearchActivity; under any
            // other host this method does nothing.
            binding.toolbar.setNavigationOnClickListener {
                this.onBackPressed()
            }
            binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
            binding.toolbar.title = this.resources.getString(R.string.add_allergene)
            this@RecipeFilterAllergenicsSearchFragment.hideKeyboard()
        }
    }

    private fun initRecyclerView() {
        // The first lambda receives loading-state changes and the second the loaded list, which is
        // sorted by localized title ignoring case, so "apple" precedes "Banana".
        viewModel.getAllAllergies({ isLoading ->
            showProgressBar(isLoading)
        }) { allergies ->
            val sortedList = allergies.sortedWith { first, second ->
                first.localizedTitle.localizedValue.compareTo(second.localizedTitle.localizedValue, true)
            }
            with(binding.rvFilterAllergenics) {
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                allergenicsSearchFilterAdapter =
                    AllergenicsSearchFilterAdapter(
                        sortedList
                    ) { allergy ->
                        if (activity is FilterSearchActivity) {
                            val intent = Intent()
                            // Selection assumes the allergy ID is a RemoteID.RealID; the cast
                            // throws for any other kind.
                            intent.putExtra("allergyId", (allergy.allergyID as RemoteID.RealID).id)
                            intent.putExtra("allergyName", allergy.localizedTitle.localizedValue)
                            activity?.apply {
                                // Returns the "allergyId" and "allergyName" extras to whoever
                                // started this activity for a result.
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }
                    }
                adapter = allergenicsSearchFilterAdapter
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the fragment rebuilds the toolbar and reloads the
        // list.
        initToolBar()
        initRecyclerView()
    }

    private fun showProgressBar(isLoading: Boolean) {
        (activity as? FilterSearchActivity)?.let {
            // The progress bar belongs to the host activity's layout, not this fragment's.
            it.binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            RecipeFilterAllergenicsSearchFragment().apply {
                // Sets an empty arguments bundle; the fragment takes no parameters.
                arguments = Bundle()
            }
    }
}
