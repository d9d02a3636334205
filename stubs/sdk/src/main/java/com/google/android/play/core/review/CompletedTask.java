/*
 * Part of the Play in-app review stand-in (no app store here): a Task that is already complete,
 * either with a result or with an exception. Listeners added to it run at once, on the caller's
 * thread.
 */
package com.google.android.play.core.review;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

final class CompletedTask<T> extends Task<T> {

    private final T result;
    private final Exception exception;

    private CompletedTask(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    static <T> CompletedTask<T> success(T result) {
        return new CompletedTask<>(result, null);
    }

    static <T> CompletedTask<T> failure(Exception exception) {
        return new CompletedTask<>(null, exception);
    }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Runs at once on the caller's thread; Play Core uses the main thread.
        listener.onComplete(this);
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    @Override
    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public T getResult() {
        if (exception != null) {
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }
}
