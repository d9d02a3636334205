package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * Binding for the on-boarding activity layout: the progress bar shown over the on-boarding nav host
 * while a child is saved.
 */
public final class ActivityOnBoardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar onBoardingProgressBar;

  /**
   * Private, so instances come only from bind(), after the progress bar has been found; the field
   * is never null.
   */
  private ActivityOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar onBoardingProgressBar) {
    this.rootView = rootView;
    this.onBoardingProgressBar = onBoardingProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind() always receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnBoardingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so leaving the labelled block reports the first missing view.
    int id;
    missingId: {
      id = R.id.on_boarding_progress_bar;
      ProgressBar onBoardingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingProgressBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityOnBoardingBinding((ConstraintLayout) rootView, onBoardingProgressBar);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails once, when binding, instead of at its first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
