/*
 * Shows the user's newsletter and notification settings as a vertical list and saves the user's
 * changes. onCreate registers the fragment with its ProfileActivity. onCreateView builds the
 * binding, and onStart then sets up the activity toolbar and the list. The list's data comes from
 * the UserViewModel database read. The adapter's listener sets isDataUpdated, and
 * updateUserNotification, which is public and not called in this file, sends the adapter's current
 * values only after that flag is set.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentNotificationBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.adapter.NotificationActionDecoration
import fr.elnobex.beaba.ui.view.profile.adapter.NotificationAdapter

class NotificationFragment : Fragment(), LifecycleObserver {

    /**    <=====================================================================================>
     *     ===========================     PROPERTIES     ========================================
     *     <=====================================================================================> */

    private lateinit var binding: FragmentNotificationBinding
    /**
     * Only the adapter's listener sets this, and nothing here resets it, so after one edit every
     * later updateUserNotification call sends data, even after onStart builds a new adapter.
     */
    private var isDataUpdated: Boolean = false

    /**
     * Replaced by a new adapter on every initRecyclerView call, so it is null only before the
     * first onStart.
     */
    private var notificationAdapter: NotificationAdapter? = null

    /**
     * Built on first use, which is in onStart, and scoped to the activity, so other callers of the
     * activity's ViewModelProvider get this same instance.
     */
    private val userViewModel: UserViewModel by lazy {
        // Throws IllegalStateException if first used while the fragment is detached.
        val activity = activity ?: error("Activity is not attached")
        val viewModelFactory = ViewModelFactory(activity)
        ViewModelProvider(activity, viewModelFactory).get(UserViewModel::class.java)
    }


    /**    <=====================================================================================>
     *     ======================     FRAGMENT LIFE CYCLE     ====================================
     *     <=====================================================================================> */

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // This must run before onStart, because initRecyclerView reads binding.rvNotification.
        binding = FragmentNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        (activity as? ProfileActivity)?.fragment = this
    }

    fun initToolBar() {
        (activity as? ProfileActivity)?.binding?.profileToolbar?.let { toolBar ->
            val transition = TransitionSet()
            transition.addTransition(Fade())
            transition.addTransition(ChangeBounds())
            // The delayed transition must start before the title, colour and icon changes, so that
            // Fade and ChangeBounds animate them.
            TransitionManager.beginDelayedTransition(toolBar, transition)
            toolBar.setTitle(R.string.label_settings_notification)
            toolBar.setTitleTextColor(toolBar.getCompatColor(R.color.dark))
            toolBar.navigationIcon = toolBar.getCompatDrawable(R.drawable.ic_arrow_back)
        }
    }

    override fun onStart() {
        super.onStart()
        initToolBar()
        initRecyclerView()
    }

    /**
     * This runs on every onStart, so the list is rebuilt and the user is reloaded each time the
     * fragment becomes visible.
     */
    fun initRecyclerView() {
        binding.rvNotification.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            notificationAdapter = NotificationAdapter(
                    listener = { isDataUpdated = true }
            )
            adapter = notificationAdapter
            // onStart can run more than once on the same view, and without this check each run
            // would stack another decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(NotificationActionDecoration())
            }
        }

        userViewModel.getUserFromDatabase(
                onSuccess = { it ->
                    notificationAdapter?.notifyData(it)
                },
                onError = {
                    notificationAdapter?.notifyData(null)
                }
        )
    }

    fun updateUserNotification() {
        if (isDataUpdated) {
            // Nothing is sent if there is no adapter yet or the adapter has no user data; the two
            // empty lambdas ignore success and failure.
            notificationAdapter?.getUserData()?.also {
                userViewModel.updateUserNotification(it.newsletters.beaba,
                        it.newsletters.thirdParty,
                        it.notifications.globalNotifications,
                        {},
                        {})
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() = NotificationFragment().apply {
            arguments = Bundle()
        }

    }
}
