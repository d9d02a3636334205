/*
 * Stand-in for the Play Core Task type, which the in-app review stand-in returns (the app-store
 * service can't be had here). Only the members the app calls are declared; the review stand-in
 * gives tasks that are already complete, so listeners run right away when added.
 */
package com.google.android.play.core.tasks;

public abstract class Task<T> {

    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);

    public abstract Task<T> addOnFailureListener(OnFailureListener listener);

    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();
}
