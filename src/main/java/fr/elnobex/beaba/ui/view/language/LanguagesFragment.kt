/*
 * Shows the available locales in a list and preselects the one matching the device language. On a
 * tap it switches the app locale, sends it to the user profile and restarts from the home screen.
 * onViewCreated styles the host toolbar, attaches the adapter and then asks LocaleViewModel for
 * the locales. The fragment is the adapter's listener, so a selection flows back into
 * onLanguageSelected.
 */
package fr.elnobex.beaba.ui.view.language

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.manager.LocaleManager
import fr.elnobex.beaba.data.model.BeabaLocale
import fr.elnobex.beaba.data.viewmodel.LocaleViewModel
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentLanguagesBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import java.util.Locale

class LanguagesFragment : Fragment(), LanguageListAdapter.OnLanguageListener {

    private lateinit var binding: FragmentLanguagesBinding;
    private val languageListAdapter = LanguageListAdapter(this)

    /**
     * Lazily scoped to the host activity, so it is shared with that activity's other users; it is
     * first touched in loadLocales and throws if no activity is attached at that moment.
     */
    private val localeViewModel: LocaleViewModel by lazy {
        val act = activity ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(act, ViewModelFactory(act)).get(LocaleViewModel::class.java)
    }

    private val userViewModel: UserViewModel by lazy {
        val act = activity ?: throw IllegalStateException("Activity is not attached")
        ViewModelProvider(act, ViewModelFactory(act)).get(UserViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLanguagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolBar()
        initRecyclerView()
        loadLocales()
    }

    fun initToolBar() {
        (activity as? ProfileActivity)?.binding?.profileToolbar?.apply {
            TransitionManager.beginDelayedTransition(this as ViewGroup, TransitionSet().apply {
                addTransition(Fade()); addTransition(ChangeBounds())
            })
            setTitle(R.string.label_settings_change_language)
            setTitleTextColor(getCompatColor(R.color.dark))
            navigationIcon = getCompatDrawable(R.drawable.ic_arrow_back)
        }
    }

    private fun initRecyclerView() {
        binding.languageRecyclerVoew.adapter = languageListAdapter
    }

    private fun loadLocales() {
        // Takes three callbacks: the loading state toggles the progress overlay, success fills the
        // list, and a failure is logged only when it carries a message.
        localeViewModel.getAllLocales ({ isLoading ->
            if (isLoading)
                binding.layoutProgressBar.progressLayout.show()
            else
                binding.layoutProgressBar.progressLayout.hide()
        },{
            // Preselect the entry matching the device locale (e.g. "fr-FR" -> "fr_FR")
            languageListAdapter.beabaLocale = it.firstOrNull { locale -> locale.locale == Locale.getDefault().toLanguageTag().replace("-", "_") }
            // Assigned after beabaLocale because this setter is what refreshes the rows, so the
            // tick appears on the first draw; with no match the selection is null and no row is
            // ticked.
            languageListAdapter.languageList = it
        },{
            it.message?.let { message -> Log.e("Language", message)
        }})
    }

    override fun onLanguageSelected(view: View, locale: BeabaLocale) {
        LocaleManager.setNewLocale(view.context, locale.locale)

        // Both result callbacks are empty and the activity finishes right after this call, so the
        // outcome of this update is not observed here.
        userViewModel.updateUserLanguage(locale.locale, {
        },{

        })

        activity?.finish()
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so HomeActivity starts
        // as the only screen of a fresh task, launched from the tapped view's context.
        val intent = Intent(context, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        view.context.startActivity(intent)

    }
}
