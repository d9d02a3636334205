/*
 * Hosts the recipe filter list and collects new filter entries from a search screen. onViewCreated
 * builds a RecipeSearchFilterAdapter whose first two callbacks open FilterSearchActivity for an
 * ingredient or for an allergy, and the two result launchers pass the returned item back into that
 * adapter. The third callback scrolls the list to the top and hands its argument to the hosting
 * HomeActivity. Until the view is created the adapter is null, so results, clearFilters and
 * updateChildren do nothing before then.
 */
package fr.elnobex.beaba.ui.view.home.recipes.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonParseException

import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.FilterIngredient
import fr.elnobex.beaba.data.model.LocalizedValue
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.model.Translation
import fr.elnobex.beaba.databinding.FragmentFilterBinding
import fr.elnobex.beaba.ui.extension.getApplicationContext
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.recipes.filter.adapter.FilterDecoration
import fr.elnobex.beaba.ui.view.home.recipes.filter.adapter.RecipeSearchFilterAdapter

import java.util.Locale

class FilterFragment : Fragment(), LifecycleObserver {

    private lateinit var binding: FragmentFilterBinding

    /**
     * Null until onViewCreated. Every use goes through a safe call, so calls made earlier are
     * skipped without error.
     */
    private  var filterAdapter: RecipeSearchFilterAdapter? = null

    /**
     * Registered as a property initializer so it exists before the fragment starts, which
     * registerForActivityResult requires. A result other than RESULT_OK, or one without an
     * "ingredient" parcelable, adds nothing.
     */
    private val launcherForFilterIngredient = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {

            val ingredient = result.data?.extras?.getParcelable<FilterIngredient>("ingredient")

            ingredient?.let {
                filterAdapter?.addIngredient(it)
            }
        }
    }

    private val launcherForFilterAllergies = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {

            // Builds an Allergy from the plain id and name extras. Each throw fires when the
            // result has no data or extras, and the name's throw also fires when the "allergyName"
            // key is missing.
            val remoteID = RemoteID.RealID(
                result.data?.extras?.getInt("allergyId")
                    ?: throw JsonParseException("This field must not be null")
            )

            // The name is wrapped as a single translation tagged with the device's current default
            // locale, so a device set to French yields one Translation in the French locale.
            val translation = Translation(
                result.data?.extras?.getString("allergyName")
                    ?: throw JsonParseException("This field must not be null"),
                Locale.getDefault()
            )

            val localizedValue = LocalizedValue.StringLocalizedValue(translations = arrayOf(translation))

            filterAdapter?.addAllergy(
                Allergy(
                    allergyID = remoteID,
                    localizedTitle = localizedValue
                )
            )
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
         binding = FragmentFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        filterAdapter = RecipeSearchFilterAdapter(
            {
                val searchIntent = Intent(requireContext(), FilterSearchActivity::class.java)
                searchIntent.putExtra(FilterSearchActivity.EXTRA_KEY_TYPE, FilterSearchActivity.EXTRA_KEY_INGREDIENT)
                launcherForFilterIngredient.launch(searchIntent)
            },
            {
                val searchIntent = Intent(requireContext(), FilterSearchActivity::class.java)
                searchIntent.putExtra(FilterSearchActivity.EXTRA_KEY_TYPE, FilterSearchActivity.EXTRA_KEY_ALLERGY)
                launcherForFilterAllergies.launch(searchIntent)
            },
            {
                // Scrolls back to the first row before delegating. The cast requires this fragment
                // to be hosted by HomeActivity; otherwise it throws ClassCastException.
                binding.rvFilter.smoothScrollToPosition(0)
                (activity as HomeActivity).handleFilter(it)
            },
            getApplicationContext().babyCookSmart
        )

        binding.rvFilter.apply {
            adapter = filterAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Adds FilterDecoration only when the RecyclerView has none, so the decoration is
            // never stacked twice.
            if (this.itemDecorationCount == 0) {
                this.addItemDecoration(FilterDecoration())
            }
        }
     }

    fun clearFilters() = filterAdapter?.clearFilter()

    fun updateChildren(children: List<ChildWithItsAllergy>) {
        filterAdapter?.updateChildData(6, children)
    }

    companion object {
        fun newInstance(): FilterFragment {
            val args = Bundle()
            val fragment = FilterFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
