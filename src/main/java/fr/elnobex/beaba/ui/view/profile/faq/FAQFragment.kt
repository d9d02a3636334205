/*
 * Shows the FAQ as a list of question and answer pairs inside ProfileActivity. The view is
 * inflated in onCreateView, and the list is filled in onViewCreated from two string array
 * resources paired by index. Each onStart restyles the host activity's shared toolbar for this
 * screen with an animated transition. Every entry starts with its third FAQ field set to false and
 * is handed, together with the RecyclerView, to FAQAdapter.
 */
package fr.elnobex.beaba.ui.view.profile.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.FAQ
import fr.elnobex.beaba.databinding.FragmentFaqBinding
import fr.elnobex.beaba.ui.extension.dividerDecoration
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.faq.adapter.FAQAdapter

class FAQFragment : Fragment(), LifecycleObserver {

   companion object {
      /**
       * The arguments bundle is empty, and the fragment reads no arguments.
       */
      fun newInstance() = FAQFragment().apply {
         arguments = Bundle().apply {

         }
      }
   }

   //region ATTRIBUTES

   /**
    * L'objet de binding.
    *
    */
   private lateinit var binding: FragmentFaqBinding

   //endregion

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {
      // The view is not attached to the container here, because the fragment manager adds the
      // returned root itself.
      binding = FragmentFaqBinding.inflate(inflater, container, false)
      return binding.root
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      initRecyclerView()
   }

   override fun onStart() {
      super.onStart()
      // Runs on every start, not only at creation, so the shared toolbar gets this screen's style
      // again whenever the fragment restarts.
      initToolBar()
   }

   /**
    * Permet d'initialiser la toolbar liée à cette activité.
    *
    */
   fun initToolBar() {
      (activity as? ProfileActivity)?.binding?.profileToolbar?.apply {
         // Does nothing if the host is not a ProfileActivity. The delayed transition fades and
         // resizes the toolbar from its previous look to the title and colors set below.
         TransitionManager.beginDelayedTransition(
            this,
            TransitionSet().apply {
               addTransition(Fade())
               addTransition(ChangeBounds())
            }
         )
         setTitle(R.string.label_faq)
         setTitleTextColor(getCompatColor(R.color.dark))
         setBackgroundColor(getCompatColor(R.color.white))
         // The navigation icon can be null when no navigation button is shown, hence the safe
         // call.
         navigationIcon?.setTint(getCompatColor(R.color.cool_grey))
      }
   }

   private fun initRecyclerView() {
      binding.rvFaq.apply {
         val faqList = arrayListOf<FAQ>().also {
            // Questions and answers are matched by position. The loop runs over the question
            // indices, so an answer array shorter than the question array throws
            // IndexOutOfBoundsException, and extra answers are ignored.
            resources.getStringArray(R.array.faq_question).toList().also { listQuestion ->
               resources.getStringArray(R.array.faq_answer).toList().also { listAnswer ->
                  listQuestion.indices.forEach { i ->
                     it.add(FAQ(listQuestion[i], listAnswer[i], false))
                  }
               }
            }
         }

         layoutManager = LinearLayoutManager(context)
         adapter = FAQAdapter(this, faqList)

         // Guarded so that running this again on the same RecyclerView does not stack a second
         // divider.
         if (itemDecorationCount == 0) {
            addItemDecoration(dividerDecoration(ContextCompat.getColor(context, R.color.white_five), 0))
         }
      }
   }
}
