/*
 * Debounces SearchView text changes: each change cancels the pending main-thread coroutine and
 * starts one that waits debouncePeriod before handing the text to the callback. Destroying the
 * observed lifecycle cancels the pending job.
 */
package fr.elnobex.beaba.ui.component.custom

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeBouncingQueryTextListener(lifecycle: Lifecycle,
                                  private val onDeBouncingQueryTextChange: (String) -> Unit
                                  ): SearchView.OnQueryTextListener, LifecycleObserver {
    /**
     * Milliseconds. With 500, keystrokes 300 ms apart keep cancelling each other, so only the text
     * after the final pause reaches the callback.
     */
    var debouncePeriod: Long = 500
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private var searchJob: Job? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroy() {
        searchJob?.cancel()
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        searchJob?.cancelChildren()
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            // A null text still cancels the earlier job but delivers nothing.
            newText?.let {
                delay(debouncePeriod)
                onDeBouncingQueryTextChange(newText)
            }
        }

        return false
    }

}
