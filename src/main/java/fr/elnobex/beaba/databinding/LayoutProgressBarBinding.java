/*
 * Wraps the progress bar layout in a binding; its root is itself a FrameLayout, so no child
 * lookups are done. Inflation feeds bind, which only checks for null and casts. As a result
 * rootView and progressLayout always refer to the same view.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;

public final class LayoutProgressBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progressLayout;

  private LayoutProgressBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens afterwards and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBarBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this check is what turns a null argument into a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails with ClassCastException rather than a missing-view message.
    FrameLayout progressLayout = (FrameLayout) rootView;

    return new LayoutProgressBarBinding((FrameLayout) rootView, progressLayout);
  }
}
