/*
 * Lets the user fill in one recipe step whose kind was picked on the previous screen, with an
 * extra field whose role depends on that kind. The Step arrives as a Parcelable argument, is read
 * in onCreate and is drawn into the view once by initUI after the view exists. For cook and mix
 * steps, tapping the extra field opens a dialog that calls back into this fragment, which then
 * rewrites that field as a two-tone title and value. The submit menu action pops back to the steps
 * list.
 */
package fr.elnobex.beaba.ui.view.recipe.steps.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.fragment.findNavController

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.dummy_model.MixerTexture
import fr.elnobex.beaba.data.dummy_model.Step
import fr.elnobex.beaba.databinding.FragmentStepsTypeAddBinding
import fr.elnobex.beaba.ui.component.module.dialog.CookTimeDialogFragment
import fr.elnobex.beaba.ui.component.module.dialog.MixerDialogFragment
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatSize
import fr.elnobex.beaba.ui.extension.getCompatTypefaceSpan
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.view.recipe.steps.RecipeStepsActivity

/**
 * Serves as the listener for both dialogs it opens, so each dialog reports its choice straight
 * back here.
 */
class StepsTypeAddFragment : Fragment(), LifecycleObserver, CookTimeDialogFragment.OnCookTimeDialogFragmentListener, MixerDialogFragment.OnMixerDialogFragmentListener {

    /**
     * Null until onCreate reads the arguments. It stays null if they carry no Step under KEY_STEP,
     * and then initUI fills nothing in.
     */
    private var step: Step? = null
    /**
     * Set in onCreateView. Every use is in a callback that runs after that, such as onViewCreated,
     * onStart or a dialog result.
     */
    private lateinit var binding: FragmentStepsTypeAddBinding

    companion object {
        /**
         * Packs the Step under KEY_STEP, the same key onCreate reads and StepsTypeFragment uses in
         * its navigation bundle, so both routes fill the fragment the same way.
         */
        fun newInstance(step: Step): StepsTypeAddFragment {
            val fragment = StepsTypeAddFragment()
            val arguments = Bundle()
            arguments.putParcelable(KEY_STEP, step)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStepsTypeAddBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the menu, and so its submit action, is not shown.
        setHasOptionsMenu(true)
        step = arguments?.getParcelable(KEY_STEP)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.menu_step_creation, menu)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_submit) {
            hideKeyboard()
            // Removes every destination above the steps list but keeps the list itself, since
            // inclusive is false. The result from super is returned whether or not submit matched.
            findNavController().popBackStack(R.id.navigation_steps_list, false)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The whole text is replaced, so picking again shows only the newest time and never a pile of
     * earlier ones.
     */
    override fun onSuccessClicked(text: String) {
        binding.tvCookingTimeWithTitle.apply {
            applyFontWithContext(this.resources.getString(R.string.label_steps_cooking_time), "\n$text")
        }
    }

    /**
     * Reuses the view that shows cooking time. initUI opens this dialog only for mix steps, so the
     * two results never share one step.
     */
    override fun onSuccessMixerTexture(mixerTexture: MixerTexture) {
        binding.tvCookingTimeWithTitle.apply {
            applyFontWithContext(this.resources.getString(R.string.label_recipe_detail_texture_title_lower), "\n${mixerTexture.name}")
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the toolbar setup and the activity's currentFragment are
        // reapplied after another screen has changed them.
        initToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once per view, so returning from a dialog or from the background keeps the
        // description and any value picked earlier.
        initUI()
    }

    fun initToolbar() {
        (activity as RecipeStepsActivity).run {
            binding.toolbarSteps.title = resources.getString(R.string.label_my_note_book_my_creation_add_steps)
            binding.etSearchIngredientSteps.visibility = View.GONE
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            currentFragment = this@StepsTypeAddFragment
        }
    }

    fun initUI() {
        step?.let { stepData ->
            binding.ivStepImage.setImageResource(stepData.drawable)
            binding.etContent.setText(stepData.description)
            handleStepsData(stepData)
            binding.tvCookingTimeWithTitle.apply {
                // The type string decides what the extra field does. A cook step opens the time
                // dialog, a mix step opens the texture dialog, and any other type hides the field.
                when (stepData.type) {
                    "step_cook" -> {
                        // An empty value shows only the title until the dialog reports a choice.
                        applyFontWithContext(resources.getString(R.string.label_steps_cooking_time), "")
                        setOnClickListener {
                            CookTimeDialogFragment.newInstance("").also {
                                it.setListener(this@StepsTypeAddFragment)
                                it.show(childFragmentManager, "CookTimeDialogFragment")
                            }
                        }
                        binding.tvCookingTimeWithTitle.visibility = View.VISIBLE
                    }
                    "step_mix" -> {
                        applyFontWithContext(resources.getString(R.string.label_recipe_detail_texture_title_lower), "")
                        setOnClickListener {
                            MixerDialogFragment.newInstance().also {
                                it.setListener(this@StepsTypeAddFragment)
                                it.show(childFragmentManager, "MixerDialogFragment")
                            }
                        }
                        binding.tvCookingTimeWithTitle.visibility = View.VISIBLE
                    }
                    else -> {
                        binding.tvCookingTimeWithTitle.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun handleStepsData(stepData: Step) {
        when (stepData.type) {
            "step_cook" -> {

            }
            "step_mix" -> {

            }
        }
    }

    /**
     * Styles the title and the value differently, with the same typeface on both. For a
     * 12-character title and the value "\n10 min", range 0..12 gets the medium size and dark
     * colour. Range 12..19, newline included, gets the normal size and cool grey.
     */
    private fun TextView.applyFontWithContext(firstTitle: String, secondValue: String) {
        val concatText = firstTitle + secondValue
        val builder = SpannableStringBuilder(concatText)
        builder.setSpan(
            context.getCompatTypefaceSpan(R.font.omnes_medium), 0,
            firstTitle.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        builder.setSpan(
            context.getCompatTypefaceSpan(R.font.omnes_medium), firstTitle.length,
            concatText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        builder.setSpan(AbsoluteSizeSpan(context.getCompatSize(R.dimen.font_medium)), 0,
                firstTitle.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(context.getCompatSize(R.dimen.font_normal)), firstTitle.length,
                concatText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // The inclusive flags only matter for text typed later at a span edge, because the text
        // here is always set in one piece.
        builder.setSpan(ForegroundColorSpan(context.getCompatColor(R.color.dark)),
                0, firstTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(ForegroundColorSpan(context.getCompatColor(R.color.cool_grey)),
                firstTitle.length, concatText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        text = builder
    }
}
