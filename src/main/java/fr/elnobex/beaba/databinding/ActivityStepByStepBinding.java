/*
 * Wraps the step-by-step layout and keeps direct references to its toolbar, title and step-count
 * texts and its previous and next buttons. Both inflate overloads build the tree and end in bind,
 * which can also take a tree inflated elsewhere. bind looks up each child by id and throws before
 * construction if one is absent, so every public field is non-null once an object exists. The root
 * ConstraintLayout is exposed twice, through getRoot and as clOfflineParent.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.beaba.R;

public final class ActivityStepByStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clOfflineParent;

  @NonNull
  public final MaterialButton mbNext;

  @NonNull
  public final MaterialButton mbPrevious;

  @NonNull
  public final Toolbar stepByStepToolbar;

  @NonNull
  public final AppCompatTextView tvStepCount;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityStepByStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clOfflineParent, @NonNull MaterialButton mbNext,
      @NonNull MaterialButton mbPrevious, @NonNull Toolbar stepByStepToolbar,
      @NonNull AppCompatTextView tvStepCount, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clOfflineParent = clOfflineParent;
    this.mbNext = mbNext;
    this.mbPrevious = mbPrevious;
    this.stepByStepToolbar = stepByStepToolbar;
    this.tvStepCount = tvStepCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStepByStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStepByStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself, while a given parent
    // still shapes its layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_step_by_step, parent, false);
    // A true flag needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStepByStepBinding bind(@NonNull View rootView) {
    // Leaving the labelled block reports the id of the first missing view.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException rather than a
      // missing-id error.
      ConstraintLayout clOfflineParent = (ConstraintLayout) rootView;

      // Lookups run in field order; with both buttons absent, only mb_next is named in the
      // exception.
      id = R.id.mb_next;
      MaterialButton mbNext = ViewBindings.findChildViewById(rootView, id);
      if (mbNext == null) {
        break missingId;
      }

      id = R.id.mb_previous;
      MaterialButton mbPrevious = ViewBindings.findChildViewById(rootView, id);
      if (mbPrevious == null) {
        break missingId;
      }

      id = R.id.step_by_step_toolbar;
      Toolbar stepByStepToolbar = ViewBindings.findChildViewById(rootView, id);
      if (stepByStepToolbar == null) {
        break missingId;
      }

      id = R.id.tv_step_count;
      AppCompatTextView tvStepCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStepCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityStepByStepBinding((ConstraintLayout) rootView, clOfflineParent, mbNext,
          mbPrevious, stepByStepToolbar, tvStepCount, tvTitle);
    }
    // id still holds the failing id, which getResourceName turns into package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
