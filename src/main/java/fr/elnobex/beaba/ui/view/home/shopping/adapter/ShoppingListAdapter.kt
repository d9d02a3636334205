/*
 * Drives a RecyclerView that shows editable shopping items followed by one footer row for adding
 * new ones. Item rows bind a checkbox and an inline EditText. Their edits are committed either by
 * the Done action or when focus moves to another row, using focusedPosition, focusedItem and
 * lastFocusedText as shared state that resetData clears. The footer appends a pending item, and
 * swipe deletion keeps the removed item and its index so the Snackbar action can put it back.
 * Every user change is reported to the owner through the nullable callbacks.
 */
package fr.elnobex.beaba.ui.view.home.shopping.adapter

import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.ShoppingListItem
import fr.elnobex.beaba.databinding.HolderShoppingListFooterBinding
import fr.elnobex.beaba.databinding.HolderShoppingListItemBinding
import fr.elnobex.beaba.ui.extension.applyLayoutListener
import fr.elnobex.beaba.ui.extension.error
import fr.elnobex.beaba.ui.extension.hideKeyboard

/**
 * View type of a shopping item row; every position except the last uses it.
 */
private const val ITEM = 1

private const val FOOTER = 0

class ShoppingListAdapter(
    private val recyclerView: RecyclerView,
    var onShoppingListItemChecked: ((item: ShoppingListItem) -> Unit)? = null,
    var onShoppingListItemInserted: ((item: ShoppingListItem, position: Int) -> Unit)? = null,
    var onShoppingListItemUpdated: ((item: ShoppingListItem) -> Unit)? = null,
    var onShoppingListItemRemoved: (() -> Unit)? = null,
    var onSwipeUpdateOrRemoved: ((item: ShoppingListItem, action: String) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TAG = "ShoppingListAdapter"
    }

    /**
     * Assigning a new list replaces the backing list and redraws everything; the add, remove and
     * edit paths also change this list in place.
     */
    var shoppingList = arrayListOf<ShoppingListItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * These three fields hold the position and item whose text field last gained focus, and its
     * name at that moment; -1, null and "" mean no row is being edited.
     */
    private var focusedPosition = -1
    private var focusedItem: ShoppingListItem? = null
    private var lastFocusedText: String = ""

    /**
     * Last swiped-away item and its index, kept for undoDelete; they are not cleared after an undo
     * or a dismissal.
     */
    private var deletedItem: ShoppingListItem? = null
    private var deletedPosition = -1

    private var snackBar: Snackbar? = null
    // Set while a row is bound so the checked listener ignores programmatic changes
    private var isDefaultAction = false

    /**
     * The last position is always the footer: with 3 items itemCount is 4, so positions 0 to 2 are
     * ITEM and 3 is FOOTER. An empty list shows only the footer, at 0.
     */
    override fun getItemViewType(position: Int) = if (position != itemCount - 1) ITEM else FOOTER

    /**
     * Any view type other than ITEM builds the footer holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ITEM -> {
            val binding = HolderShoppingListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ShoppingListViewHolder(binding)
        }

        else -> {
            val binding = HolderShoppingListFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ShoppingListFooterViewHolder(binding)
        }
    }

    /**
     * One extra slot for the footer row.
     */
    override fun getItemCount() = shoppingList.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ShoppingListViewHolder -> {
                val item = shoppingList[position]
                holder.binding.apply {
                    // position is captured at bind time, and the listener is replaced on every
                    // rebind.
                    cbShoppingListItem.setOnCheckedChangeListener { _, isChecked ->
                        if (!isDefaultAction) {
                            item.isChecked = isChecked
                            notifyItemChanged(position)
                            onShoppingListItemChecked?.invoke(item)
                        }
                    }
                    val editText = etShoppingItem
                    editText.apply {
                        setText(item.name)
                        // Binding any item row clears the adapter-wide focus tracking, not only
                        // the state of this row.
                        resetData()
                        isFocusable = false
                        isFocusableInTouchMode = true

                        isDefaultAction = true
                        cbShoppingListItem.isChecked = item.isChecked
                        // Checked items get a strike-through; unchecked rows have all paint flags
                        // reset to 0.
                        paintFlags = if (item.isChecked) paintFlags or Paint.STRIKE_THRU_TEXT_FLAG else 0
                        isDefaultAction = false

                        // Done commits the typed name only if it is non-empty. The index is looked
                        // up by identity because the captured position may be stale after inserts
                        // or removals. The full refresh is posted so that it runs after the
                        // current event.
                        setOnEditorActionListener { _, actionId, _ ->
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                resetData()
                                if (text.toString().isNotEmpty()) {
                                    item.name = text.toString()
                                    val currentIndex = shoppingList.indexOfFirst { it === item }
                                    if (currentIndex != -1) {
                                        shoppingList[currentIndex] = item
                                        notifyItemChanged(currentIndex)
                                    }
                                    onShoppingListItemUpdated?.invoke(item)
                                }
                                (editText.context as? Activity)?.hideKeyboard()
                                editText.post {
                                    notifyDataSetChanged()
                                }
                            }
                            // Returning true consumes every editor action, not only Done.
                            true
                        }

                        // When a different row gains focus, the previous row's on-screen text is
                        // copied into its item. The update is reported only if that text differs
                        // from the name captured on focus. Example: focus row 0 "Milk", type "Milk
                        // 2L", tap row 1; item 0 is renamed and onShoppingListItemUpdated fires.
                        setOnFocusChangeListener { _, isFocused ->
                            if (isFocused) {
                                try {
                                    if (focusedPosition != -1 && focusedPosition != position) {
                                        if (focusedItem != null) {
                                            // If that holder has been recycled, the name is left
                                            // as it was.
                                            val focusedIndex = shoppingList.indexOfFirst { it === focusedItem }
                                            (recyclerView.findViewHolderForAdapterPosition(focusedIndex) as? ShoppingListViewHolder)?.binding?.etShoppingItem?.text?.toString()?.let { focusedItem!!.name = it }
                                            if (lastFocusedText != focusedItem?.name) {
                                                focusedItem?.run {
                                                    if (focusedIndex != -1) {
                                                        shoppingList[focusedIndex] = this
                                                        notifyItemChanged(focusedIndex)
                                                    }
                                                    onShoppingListItemUpdated?.invoke(this)
                                                }
                                            }
                                        }
                                        resetData()
                                    }
                                } catch (exception: Exception) {
                                    // Failures are logged locally and sent to Crashlytics, and the
                                    // new row is still recorded as focused.
                                    error(TAG, "focus", exception)
                                    FirebaseCrashlytics.getInstance().recordException(exception)
                                }
                                // Places the cursor at the end of the current text.
                                setSelection(text.toString().length)
                                focusedPosition = position
                                focusedItem = item
                                // An item with a null name leaves lastFocusedText unchanged.
                                item.name?.let { lastFocusedText = it }

                            } else {
                                (editText.context as? Activity)?.hideKeyboard()
                            }
                        }
                        applyLayoutListener()
                    }
                }
            }
            is ShoppingListFooterViewHolder -> {
                val editText = holder.binding.etShoppingListItem
                editText.apply {
                    // Only a non-empty Done creates an item, marked with syncStatus "pending".
                    // Both branches append at the end, so the new item lands just before the
                    // footer.
                    setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE && text.toString().isNotEmpty()) {
                            val item = ShoppingListItem()
                            item.name = holder.binding.etShoppingListItem.text.toString()
                            item.syncStatus = "pending"
                            if (shoppingList.isEmpty()) {
                                shoppingList.add(item)
                            } else {
                                shoppingList.add(shoppingList.size, item)
                            }
                            // Example: with 2 items the new one is at index 2 and the footer moves
                            // to 3.
                            notifyItemInserted(shoppingList.size - 1)
                            text?.clear()
                            onShoppingListItemInserted?.invoke(item, shoppingList.size - 1)
                            // Adding an item also clears the focus tracking.
                            resetData()
                        }
                        true
                    }
                    applyLayoutListener()
                }
            }
        }
    }

    /**
     * The owner is told with "DELETE" before the removal, while the item is still in the list; the
     * item and its index are then saved for undo.
     */
    fun deleteCurrentItem(position: Int) {
        (recyclerView.context as? Activity)?.hideKeyboard()
        val item = shoppingList[position]
        onSwipeUpdateOrRemoved?.invoke(item, "DELETE")
        deletedItem = shoppingList[position]
        deletedPosition = position
        shoppingList.removeAt(position)
        notifyItemRemoved(position)
        showUndoSnackBar()
    }

    /**
     * Clears every item without any callback; the footer row remains.
     */
    fun deleteAll() {
        shoppingList.clear()
        notifyDataSetChanged()
    }

    /**
     * Each call replaces the stored Snackbar, so hideSnackBar can dismiss only the latest one.
     */
    private fun showUndoSnackBar() {
        snackBar = Snackbar.make(recyclerView, R.string.shopping_list_delete_message_snack_bar, Snackbar.LENGTH_LONG)
            .setAction(R.string.shared_alert_controller_cancel_button_title) { undoDelete() }
        snackBar?.show()
    }

    /**
     * Reinserts the item only if an equal one is not already listed, but fires the insert callback
     * either way. add requires deletedPosition to be at most the current size.
     */
    private fun undoDelete() {
        deletedItem?.let {
            if (!shoppingList.contains(it)) {
                shoppingList.add(deletedPosition, it)
                notifyItemInserted(deletedPosition)
                recyclerView.post {
                    notifyDataSetChanged()
                }
            }
            onShoppingListItemInserted?.invoke(it, deletedPosition)
        }
    }

    private fun resetData() {
        focusedPosition = -1
        focusedItem = null
        lastFocusedText = ""
    }

    /**
     * The cast shares the caller's list rather than copying it. A list that is not an ArrayList
     * throws ClassCastException, which is caught and printed, leaving the old list in place. The
     * setter already notifies, so the view is refreshed twice.
     */
    fun notifyData(shoppingItems: List<ShoppingListItem>) {
        try {
            shoppingList = shoppingItems as ArrayList<ShoppingListItem>
            notifyDataSetChanged()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * position must be an item index, not the footer; the row is redrawn without any callback.
     */
    fun updateItem(shoppingItem: ShoppingListItem, position: Int) {
        shoppingList[position] = shoppingItem
        notifyItemChanged(position)
    }

    fun hideSnackBar() {
        snackBar?.dismiss()
    }

    /**
     * Holder for an item row, exposing its binding to onBindViewHolder.
     */
    inner class ShoppingListViewHolder(val binding: HolderShoppingListItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holder for the footer row, exposing its add-item field.
     */
    inner class ShoppingListFooterViewHolder(val binding: HolderShoppingListFooterBinding) : RecyclerView.ViewHolder(binding.root)

}
