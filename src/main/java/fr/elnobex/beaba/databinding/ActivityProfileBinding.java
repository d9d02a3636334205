package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * Binding for the profile activity layout: the toolbar the profile fragments retitle and the
 * included progress overlay.
 */
public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutProgressBarBinding layoutProgressBar;

  @NonNull
  public final Toolbar profileToolbar;

  /**
   * Private, so both fields are filled only after bind() has found the overlay and the toolbar.
   */
  private ActivityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutProgressBarBinding layoutProgressBar, @NonNull Toolbar profileToolbar) {
    this.rootView = rootView;
    this.layoutProgressBar = layoutProgressBar;
    this.profileToolbar = profileToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind() always receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so leaving the labelled block reports the first missing view.
    int id;
    missingId: {
      id = R.id.layout_progress_bar;
      // The included layout is found as a plain View, then wrapped in its own binding.
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      // The overlay is bound before the toolbar is looked up, so a problem in the overlay surfaces
      // first.
      LayoutProgressBarBinding binding_layoutProgressBar = LayoutProgressBarBinding.bind(layoutProgressBar);

      // Reassigning id before each lookup means the message names the toolbar when the overlay is
      // present but the toolbar is not.
      id = R.id.profile_toolbar;
      Toolbar profileToolbar = ViewBindings.findChildViewById(rootView, id);
      if (profileToolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityProfileBinding((ConstraintLayout) rootView, binding_layoutProgressBar,
          profileToolbar);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
