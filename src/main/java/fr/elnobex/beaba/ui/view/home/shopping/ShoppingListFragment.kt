/*
 * Displays the shopping list in a RecyclerView and forwards every user action on it to
 * ShoppingListViewModel, with results fed back into ShoppingListAdapter through notifyData or
 * updateItem. onCreate enables the options menu and reads the guest-session flag. That flag then
 * picks, in each callback, between the local-database path and the path that also reloads the list
 * through addFullShoppingListAsync or getShoppingListFromAPI. onCreateView inflates the binding.
 * Each onStart rebuilds the adapter, re-registers its callbacks and swipe helper, then loads the
 * cached list followed by the API list. The options menu offers delete all, delete checked and
 * share.
 */
package fr.elnobex.beaba.ui.view.home.shopping

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.manager.NetworkingManager
import fr.elnobex.beaba.data.viewmodel.ShoppingListViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentShoppingListBinding
import fr.elnobex.beaba.ui.component.listener.ShoppingListSwipeDeleteCallback
import fr.elnobex.beaba.ui.extension.applyFontToItems
import fr.elnobex.beaba.ui.extension.createDialog
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.hideKeyboard
import fr.elnobex.beaba.ui.extension.hide
import fr.elnobex.beaba.ui.extension.show
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.home.HomeActivity
import fr.elnobex.beaba.ui.view.home.shopping.adapter.ShoppingListAdapter

class ShoppingListFragment : Fragment(), LifecycleObserver {

    /**
     * Assigned in onCreateView; the view-model callbacks touch it, so any access before the view
     * exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentShoppingListBinding

    /**
     * Read once in onCreate and never refreshed, so a session change while the fragment lives is
     * not picked up.
     */
    private var isGuestSession: Boolean = false

    /**
     * Scoped to the hosting activity through its ViewModelProvider, so it is created on first use
     * and reused while that activity lives; first use while detached throws IllegalStateException.
     */
    private val shoppingViewModel: ShoppingListViewModel by lazy {
        activity?.let {
            ViewModelProvider(
                it, ViewModelFactory(it)
            ).get(ShoppingListViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    /**
     * Null until initRecyclerView runs; every use is null-safe, so callbacks that fire before then
     * do nothing.
     */
    var shoppingListAdapter: ShoppingListAdapter? = null

    /**
     * Kept between onStart calls so the helper from the previous initRecyclerView can be detached
     * before a new one is attached.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    companion object {

        /**
         * Creates a new instance of this fragment
         */
        fun newInstance(): ShoppingListFragment {
            val fragment = ShoppingListFragment()
            // The bundle is empty; nothing in this class reads arguments.
            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Must run before initRecyclerView, because the delete-listener registration checks this
        // flag.
        isGuestSession = NetworkingManager.get(requireContext()).isGuestSession()
    }

    override fun onDestroy() {
        // Called before super.onDestroy so the adapter can hide its snackbar while the fragment
        // still exists.
        shoppingListAdapter?.hideSnackBar()

        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding =
            FragmentShoppingListBinding.inflate(
                inflater,
                container,
                false
            )
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.menu_shopping_list, menu)

        // Only the items under action_more get the custom font and color; if there is no context,
        // they fall back to Typeface.DEFAULT and Color.BLACK.
        menu.findItem(R.id.action_more).subMenu?.applyFontToItems(
            context?.getCompatFont(R.font.omnes_medium) ?: Typeface.DEFAULT,
            context?.getCompatColor(R.color.dark) ?: Color.BLACK
        )

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Asks for confirmation first. The progress layout stays visible until
            // deleteAllShoppingList reports back, and both the success and failure paths hide it.
            R.id.action_delete -> {

                hideKeyboard()

                context?.createDialog(
                    R.string.app_name,
                    R.string.shopping_list_delete_message,
                    android.R.string.ok,
                    R.color.colorPrimary,
                    {

                        binding.layoutProgressBar.progressLayout.show()

                        shoppingViewModel.deleteAllShoppingList(
                            isGuestSession,
                            {

                                // The adapter is cleared locally rather than reloaded.
                                shoppingListAdapter?.deleteAll()

                                binding.layoutProgressBar.progressLayout.hide()

                            },
                            {
                                binding.layoutProgressBar.progressLayout.hide()
                            })
                    },
                    null
                )
            }

            // Deletes the checked items once confirmed. On success the visible list is then
            // rebuilt from the updated store instead of removing rows one by one in the adapter.
            R.id.action_delete_checked -> {

                hideKeyboard()

                context?.createDialog(
                    R.string.app_name,
                    R.string.shopping_list_delete_checked_message,
                    android.R.string.ok,
                    R.color.colorPrimary,
                    {
                        shoppingViewModel.deleteAllCheckedShoppingList(
                            {

                                if (!isGuestSession) {
                                    // The progress layout is shown only after the delete succeeds,
                                    // and only in this branch; the guest branch reloads without
                                    // it.
                                    binding.layoutProgressBar.progressLayout.show()

                                    shoppingViewModel.addFullShoppingListAsync(
                                        {
                                            shoppingListAdapter?.notifyData(it)

                                            binding.layoutProgressBar.progressLayout.hide()

                                        },
                                        {

                                            binding.layoutProgressBar.progressLayout.hide()

                                            it.message?.let { message ->

                                                showMessage(
                                                    message
                                                )
                                            }

                                        })
                                } else {
                                    // A guest session has no remote list, so the adapter is
                                    // refilled from the local database.
                                    shoppingViewModel.getShoppingListFromDB(
                                        {
                                            shoppingListAdapter?.notifyData(it)
                                        },
                                        {
                                            it.message?.let { message ->

                                                showMessage(
                                                    message
                                                )
                                            }


                                        })
                                }

                            },
                            {
                                // Hiding here runs even though the progress layout was never shown
                                // on this path.
                                binding.layoutProgressBar.progressLayout.hide()

                                it.message?.let { message ->

                                    showMessage(
                                        message
                                    )

                                }
                            }
                        )
                    },
                    null
                )
            }

            R.id.action_share -> {

                shareShoppingListItems()

            }
        }

        return super.onOptionsItemSelected(item)
    }

    fun initToolBar() {
        // The hard cast throws ClassCastException if the fragment is hosted by any activity other
        // than HomeActivity.
        val homeActivity: HomeActivity = activity as HomeActivity

        // Toolbar set up
        homeActivity.setToolBarAttributes("ShoppingListFragment")

        // Floating action button set up
        homeActivity.setFloatingVisibility(View.GONE)
    }

    /**
     * Runs on every onStart, so a fresh adapter replaces the previous one each time the fragment
     * becomes visible. The callbacks are registered on the new adapter right after it is created.
     */
    fun initRecyclerView() {

        val shoppingListRV = binding.rvShoppingList

        shoppingListRV.layoutManager = LinearLayoutManager(shoppingListRV.context)

        shoppingListAdapter = ShoppingListAdapter(shoppingListRV)
        shoppingListRV.adapter = shoppingListAdapter

        // These assign properties on the new adapter, so they must follow its creation; a callback
        // set on an old adapter would be lost.
        initOnShoppingListItemCheckedListener()
        initOnShoppingListItemInsertListener()
        initOnShoppingListItemUpdateListener()
        initOnShoppingListItemDeleteListener()
        initOnSwipeUpdateOrDeleteListener()

        // Add item touch helper callback
        val swipeDeleteCallback = shoppingListAdapter?.let {
            ItemTouchHelper(ShoppingListSwipeDeleteCallback(it))
        }

        // Detaches the previous helper so two helpers never both handle swipes on the same
        // RecyclerView after a restart.
        itemTouchHelper?.attachToRecyclerView(null)
        swipeDeleteCallback?.attachToRecyclerView(shoppingListRV)
        itemTouchHelper = swipeDeleteCallback

        // Update view from DB cache
        binding.layoutProgressBar.progressLayout.show()
        // Shows the cached list first, then asks the API. On a database error the list is shown
        // empty but the API call still runs. That call does nothing in a guest session.
        shoppingViewModel.getShoppingListFromDB({

            shoppingListAdapter?.notifyData(it)

            binding.layoutProgressBar.progressLayout.hide()

            getShoppingListFromAPI()

        }, {

            shoppingListAdapter?.notifyData(listOf())

            binding.layoutProgressBar.progressLayout.hide()

            getShoppingListFromAPI()
        })
    }

    override fun onStart() {
        super.onStart()

        initToolBar()

        initRecyclerView()

    }

    private fun initOnShoppingListItemCheckedListener() {
        // Each check toggle is saved through updateShoppingItem; nothing is done on success, and
        // only errors are shown.
        shoppingListAdapter?.onShoppingListItemChecked = { item ->

            shoppingViewModel.updateShoppingItem(
                item,
                {
                },
                {
                    it.message?.let { message ->

                        showMessage(
                            message
                        )
                    }
                }
            )
        }
    }

    private fun initOnShoppingListItemInsertListener() {
        // The adapter gives the new row and its position. The saved item returned by the view
        // model replaces the row at that same index, so inserting at index 2 updates row 2.
        // item.name!! throws if the row has no name.
        shoppingListAdapter?.onShoppingListItemInserted = { item, index ->

            if (!isGuestSession) {
                shoppingViewModel.addNewShoppingItem(
                    item.name!!,
                    {
                        shoppingListAdapter?.updateItem(
                            it,
                            index
                        )


                    },
                    { error ->
                        error.message?.let { message ->

                            showMessage(
                                message
                            )
                        }
                    }
                )
            } else {
                // A guest session saves only to the local database, with the same row replacement
                // on success.
                shoppingViewModel.addNewShoppingItemDB(
                    item.name!!,
                    {
                        shoppingListAdapter?.updateItem(
                            it,
                            index
                        )
                    },
                    { error ->
                        error.message?.let { message ->

                            showMessage(
                                message
                            )
                        }
                    }
                )
            }
        }
    }

    private fun initOnShoppingListItemUpdateListener() {
        shoppingListAdapter?.onShoppingListItemUpdated = {

            shoppingViewModel.updateShoppingItem(
                it,
                {

                    // After a successful update, a non-guest session reloads the full list so the
                    // adapter matches the stored data; a guest session keeps the adapter as it is.
                    if (!isGuestSession) {

                        shoppingViewModel.addFullShoppingListAsync(
                            {
                                shoppingListAdapter?.notifyData(it)
                            },
                            {
                                it.message?.let { message ->

                                    showMessage(
                                        message
                                    )
                                }

                            })
                    }
                },
                {
                    it.message?.let { message ->

                        showMessage(
                            message
                        )
                    }
                }
            )
        }
    }

    private fun initOnShoppingListItemDeleteListener() {

        // In a guest session onShoppingListItemRemoved stays unset, so its invoke after a swipe
        // delete does nothing.
        if (!isGuestSession) {

            // Each removal triggers a full reload instead of a local adapter edit.
            shoppingListAdapter?.onShoppingListItemRemoved = {

                shoppingViewModel.addFullShoppingListAsync(
                    {
                        shoppingListAdapter?.notifyData(it)
                    },
                    {
                        it.message?.let { message ->

                            showMessage(
                                message
                            )
                        }
                    }
                )
            }
        }
    }

    private fun initOnSwipeUpdateOrDeleteListener() {
        shoppingListAdapter?.onSwipeUpdateOrRemoved = { item, status ->

            if (status == "DELETE") {
                shoppingViewModel.deleteShoppingItemFromDB(
                    item,
                    {
                        // Reuses the removal callback, so a successful swipe delete triggers a
                        // full reload in a non-guest session and has no further effect in a guest
                        // one.
                        shoppingListAdapter?.onShoppingListItemRemoved?.invoke()
                    },
                    {
                        it.message?.let { message ->

                            showMessage(
                                message
                            )
                        }
                    }
                )
            } else {
                // A swipe that is not a delete pushes the item update, which is also kept locally
                // in a guest session.
                shoppingViewModel.updateShoppingItem(
                    item,
                    {
                    },
                    {
                        it.message?.let { message ->

                            showMessage(
                                message
                            )
                        }
                    }
                )
            }
        }
    }

    private fun getShoppingListFromAPI() {
        // Guest sessions never call the API; the list stays as loaded from the database.
        if (!isGuestSession) {

            shoppingViewModel.getShoppingListFromAPI({

                shoppingListAdapter?.notifyData(it)

            }, {
                it.message?.let { message ->

                    showMessage(
                        message
                    )
                }
            })
        }
    }

    /*
    * Menu option
    */
    private fun shareShoppingListItems() {

        // Builds one "- name" line per item; for items Milk and Eggs the text is "- Milk\n-
        // Eggs\n". A null name formats as "null", and an empty or missing list gives an empty
        // string.
        var shoppingListEntry = ""

        shoppingListAdapter?.shoppingList?.forEach { item ->

            shoppingListEntry += String.format(
                "- %s",
                item.name
            ) + '\n'
        }

        // Plain-text ACTION_SEND, wrapped in a chooser so the user picks the receiving app each
        // time.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shopping_list_title))
        intent.putExtra(Intent.EXTRA_TEXT, shoppingListEntry)

        startActivity(
            Intent.createChooser(
                intent,
                resources.getString(R.string.action_share)
            )
        )
    }
}
