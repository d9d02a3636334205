/*
 * Shows the closing screen of the offline step-by-step flow. Its title depends on a portion count
 * read from the arguments, and its finish button closes the host activity. On every resume it
 * restyles the host StepByStepActivity's shared views for a success state: primary-coloured
 * background and toolbar, white cross icon and text, and hidden Previous and Next buttons.
 */
package fr.elnobex.beaba.ui.view.stepbystep.offline.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import fr.elnobex.beaba.R
import fr.elnobex.beaba.databinding.FragmentStepByStepEndBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.view.stepbystep.offline.StepByStepActivity

class StepByStepEndFragment : Fragment(), LifecycleObserver {
    private lateinit var binding: FragmentStepByStepEndBinding

    private var nbPortion = 1

    companion object {
        @JvmStatic
        fun newInstance() =
            StepByStepEndFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentStepByStepEndBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or without the key, the count stays 1, so the plain title is shown.
        nbPortion = arguments?.getInt("key_nb_portion", 1) ?: 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the image view an oval shape drawable as its background in place of whatever the
        // layout set.
        binding.ivStepByStepEnd.background = ShapeDrawable(OvalShape())
        // Only counts above 1 use the formatted portion string, e.g. 4 gives the portion title
        // filled with 4; a count of 1 or less gives the plain ready title.
        binding.tvStepByStepEndTitle.text =
            if (nbPortion > 1) getString(R.string.step_by_step_its_ready_portion, nbPortion)
            else getString(R.string.step_by_step_its_ready)

        // Finishing the host activity closes the whole step-by-step screen, not just this
        // fragment.
        binding.mbStepByStepFinish.setOnClickListener { activity?.finish() }
    }
    override fun onResume() {
        super.onResume()
        updateView()
    }

    private fun updateView() {
        // Inside this block, binding refers to the host activity's binding
        with(activity as StepByStepActivity) {
            binding.clOfflineParent.background =
                ColorDrawable(getCompatColor(R.color.colorPrimary))

            binding.stepByStepToolbar.run {
                setBackgroundColor(getCompatColor(R.color.colorPrimary))
                navigationIcon = getCompatDrawable(R.drawable.ic_cross_white)
            }

            // The flag is set before updateIndexCount runs, so that call already sees the success
            // state.
            isSuccess = true
            updateIndexCount()

            binding.mbPrevious.visibility = View.GONE
            binding.mbNext.visibility = View.GONE
            binding.tvTitle.setTextColor(getCompatColor(R.color.white))
            binding.tvStepCount.setTextColor(getCompatColor(R.color.white))
        }
    }
}
