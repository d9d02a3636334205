/*
 * Stand-in for the Play Core OnFailureListener, called by the stand-in Task when it completed
 * unsuccessfully (the app-store service itself can't be had here).
 */
package com.google.android.play.core.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
