/*
 * Runs one suspending background computation per execute call and reports its progress through
 * callbacks run on a foreground context. Callers set callbacks with the chainable doOn methods;
 * the launched coroutine reads each callback only when it reaches that step, so they are normally
 * set before execute. Each run calls onLoading(true), then executeOnBackground, then onSuccess,
 * onCancel or onError, and finally onLoading(false). Subclasses start extra work through
 * makeJobAsync under the same parent job, so dispose cancels it along with the main run.
 */
package fr.elnobex.beaba.data.usecase

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class UseCase<R>(
    private val backgroundContext: CoroutineContext = Dispatchers.Default,
    private val foregroundContext: CoroutineContext = Dispatchers.Main
) : DisposableHandle {

    private companion object {
        const val TAG = "UseCase"
    }

    /**
     * Volatile because dispose can set this from the background coroutine while subclasses read it
     * on other threads.
     */
    @Volatile
    protected var isDisposed = false

    private var onSuccess: ((R) -> Unit)? = null
    private var onLoading: (Boolean) -> Unit = {
        Log.i(TAG, "execute: ${if (it) "Job is loading" else "Job is finishing"}")
    }
    private var onError: (Throwable) -> Unit = { Log.e(TAG, "execute: ", it) }
    private var onCancel: (CancellationException) -> Unit = {
        Log.w(
            TAG,
            "execute: job as been dispose by user",
            it
        )
    }
    /**
     * Parent of every coroutine this use case starts; replaced on each execute because a cancelled
     * Job cannot accept new children.
     */
    private var parentJob: CompletableJob = Job()

    override fun dispose() {
        parentJob.cancelChildren()
        parentJob.cancel()
        isDisposed = true
    }

    protected abstract suspend fun executeOnBackground(): R

    /**
     * The `onSuccess` block as is invoke on the [foregroundContext] context.
     */
    fun doOnSuccess(onSuccess: (R) -> Unit): UseCase<R> {
        this.onSuccess = onSuccess
        return this
    }

    /**
     * The `onLoading` block as is invoke on the [foregroundContext] context.
     */
    fun doOnLoading(onLoading: (Boolean) -> Unit): UseCase<R> {
        this.onLoading = onLoading
        return this
    }

    /**
     * The `onCancel` block as is invoke on the [foregroundContext] context.
     */
    fun doOnCancel(onCancel: (CancellationException) -> Unit): UseCase<R> {
        this.onCancel = onCancel
        return this
    }

    /**
     * The `onError` block as is invoke on the [foregroundContext] context.
     */
    fun doOnError(onError: (Throwable) -> Unit): UseCase<R> {
        this.onError = onError
        return this
    }

    /**
     * The `block` as is invoke on the [context] context.
     */
    protected suspend fun <X> makeJobAsync(
        context: CoroutineContext = backgroundContext,
        block: suspend () -> X
    ): Deferred<X> {
        // Adding parentJob makes the async a child of the current run, so dispose cancels it too.
        return CoroutineScope(context + parentJob).async { block() }
    }

    fun execute() {
        // Cancels any run still in flight before a new one begins.
        dispose()
        isDisposed = false
        parentJob = Job()
        CoroutineScope(backgroundContext + parentJob).launch {
            try {
                //launch Loader
                withContext(foregroundContext) { onLoading(true) }
                //launch Job
                val result = executeOnBackground()
                //complete Job
                withContext(foregroundContext) { onSuccess?.invoke(result) }
            } catch (cause: CancellationException) {
                Log.i(TAG, "execute: ", cause)
                // NonCancellable lets the callback run even though this coroutine is already
                // cancelled; without it withContext would throw at once.
                withContext(foregroundContext + NonCancellable) { onCancel(cause) }
            } catch (cause: Throwable) {
                //compete Job on error
                withContext(foregroundContext) { onError(cause) }
            } finally {
                //complete Loader
                withContext(foregroundContext + NonCancellable) { onLoading(false) }
                // After a normal finish the job is still active, so the run disposes itself; after
                // cancellation isActive is false and this is skipped.
                if (isActive) dispose()
            }
        }
    }
}
