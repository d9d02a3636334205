/*
 * Inflates or wraps the first-name onboarding layout and holds typed references to its edit text
 * and toolbar. Both inflate overloads funnel into bind, which finds each required child by id and
 * builds the instance through the private constructor, so a holder never exists with a missing
 * view. getRoot hands back the same ConstraintLayout that bind received.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import fr.elnobex.beaba.R;

public final class FragmentOnBoardingFirstNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText addChildNameTextView;

  @NonNull
  public final MaterialToolbar onBoardingFirstNameToolbar;

  /**
   * Only bind calls this, after every lookup has succeeded, so all three fields stay non-null for
   * the object's lifetime.
   */
  private FragmentOnBoardingFirstNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText addChildNameTextView,
      @NonNull MaterialToolbar onBoardingFirstNameToolbar) {
    this.rootView = rootView;
    this.addChildNameTextView = addChildNameTextView;
    this.onBoardingFirstNameToolbar = onBoardingFirstNameToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingFirstNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnBoardingFirstNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the returned view is the layout root
    // that bind needs rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_on_boarding_first_name, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingFirstNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_child_name_text_view;
      AppCompatEditText addChildNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (addChildNameTextView == null) {
        break missingId;
      }

      id = R.id.on_boarding_first_name_toolbar;
      MaterialToolbar onBoardingFirstNameToolbar = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingFirstNameToolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new FragmentOnBoardingFirstNameBinding((ConstraintLayout) rootView,
          addChildNameTextView, onBoardingFirstNameToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
