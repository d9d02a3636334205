/*
 * Hosts the ingredient screens under one toolbar and a search field. onCreate must inflate the
 * binding before initToolbar and initUI, since both use it. Fragments register themselves in
 * currentFragment, and each text change is passed to it only when it is a
 * SearchIngredientFragment.
 */
package fr.elnobex.beaba.ui.view.recipe.ingredient

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.findNavController

import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.ActivityIngredientsBinding
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.view.recipe.ingredient.fragment.SearchIngredientFragment

class IngredientsActivity : AppCompatActivity(), LifecycleObserver {
    lateinit var binding: ActivityIngredientsBinding
    /**
     * Set by the hosted fragments from their onStart, not by this activity.
     */
    lateinit var currentFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIngredientsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        initUI()
    }

    /**
     * Delegates Up to the navigation host so the fragment back stack is popped.
     */
    override fun onNavigateUp(): Boolean =
        findNavController(R.id.profile_navigation_host).navigateUp()

    fun initToolbar() = with(binding.toolbar) {
        setSupportActionBar(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Hides the keyboard before going back so it does not stay open over the previous screen.
        setNavigationOnClickListener {
            hideKeyboard()
            onBackPressed()
        }
    }

    fun initUI() = with(binding) {
        etSearchIngredient.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // currentFragment is lateinit, so text typed before any fragment registers throws; the
            // safe cast does not guard that.
            override fun afterTextChanged(s: Editable?) {
                (currentFragment as? SearchIngredientFragment)?.filterIngredients(s.toString())
            }

        })
    }
}
