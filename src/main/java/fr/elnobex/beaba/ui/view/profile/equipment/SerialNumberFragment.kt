/*
 * Shows the screen for adding an equipment serial number inside ProfileActivity. onCreateView
 * inflates the view binding and returns its root, and onStart restyles the host activity's toolbar
 * through initToolBar. That gives the toolbar a title, a dark title colour and a back arrow. If
 * the host is not a ProfileActivity, or its binding or toolbar is null, the toolbar is left
 * untouched.
 */
package fr.elnobex.beaba.ui.view.profile.equipment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.transition.TransitionManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.FragmentSerialNumberBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.view.profile.ProfileActivity

class SerialNumberFragment : Fragment(), LifecycleObserver {
    
    /**
     * Assigned in onCreateView; nothing in this class clears it.
     */
    private var binding: FragmentSerialNumberBinding? = null
    
    companion object {
        @JvmStatic fun newInstance() = SerialNumberFragment()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSerialNumberBinding.inflate(inflater, container, false)
        // The !! cannot fail because the field was assigned on the line just above.
        return binding!!.root
    }
    
    fun initToolBar() {
        // The safe cast yields null under any other host activity, so the whole block below is
        // skipped.
        val profile = activity as? ProfileActivity
        profile?.binding?.apply {
            // Because apply is inline, this return leaves initToolBar itself when the toolbar is
            // missing.
            val profileToolbar = profileToolbar ?: return
            // Animates the title, colour and icon changes made just below.
            TransitionManager.beginDelayedTransition(profileToolbar)
            
            // Set the title text and its colour.
            profileToolbar.title = profileToolbar.resources.getString(R.string.label_equipment_add_serial_number)
            profileToolbar.setTitleTextColor(profileToolbar.getCompatColor(R.color.dark))
    
            // Add the back button.
            profileToolbar.navigationIcon = profileToolbar.getCompatDrawable(R.drawable.ic_arrow_back)
        }
    }
    
    override fun onStart() {
        super.onStart()
        // Runs on every start, so the toolbar is set up again each time this fragment becomes
        // started.
        initToolBar()
    }
}
