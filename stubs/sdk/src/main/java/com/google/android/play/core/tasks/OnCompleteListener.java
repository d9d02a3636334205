/*
 * Stand-in for the Play Core OnCompleteListener, called by the stand-in Task once it is complete
 * (the app-store service itself can't be had here).
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
