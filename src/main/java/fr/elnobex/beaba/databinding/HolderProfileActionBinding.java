/*
 * Wraps the profile action layout: a ConstraintLayout root holding a description text, an icon
 * image and a name text. The inflate overloads hand the new root to bind, which fetches the three
 * children by id in a fixed order and stops at the first absent one.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderProfileActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView profileActionChoiceDescriptionTextView;

  @NonNull
  public final AppCompatImageView profileActionChoiceIconImageView;

  @NonNull
  public final AppCompatTextView profileActionChoiceNameTextView;

  private HolderProfileActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView profileActionChoiceDescriptionTextView,
      @NonNull AppCompatImageView profileActionChoiceIconImageView,
      @NonNull AppCompatTextView profileActionChoiceNameTextView) {
    this.rootView = rootView;
    this.profileActionChoiceDescriptionTextView = profileActionChoiceDescriptionTextView;
    this.profileActionChoiceIconImageView = profileActionChoiceIconImageView;
    this.profileActionChoiceNameTextView = profileActionChoiceNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderProfileActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderProfileActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step so bind gets the ConstraintLayout rather than parent;
    // parent here only shapes layout params.
    View root = inflater.inflate(R.layout.holder_profile_action, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderProfileActionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A break from this block skips the return and lands on the error path with id still set to
    // the failed lookup, so if both the description and the icon were missing only the description
    // id would be reported.
    missingId: {
      id = R.id.profile_action_choice_description_text_view;
      // Searches below rootView only; the root's own id is not matched.
      AppCompatTextView profileActionChoiceDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileActionChoiceDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.profile_action_choice_icon_image_view;
      AppCompatImageView profileActionChoiceIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileActionChoiceIconImageView == null) {
        break missingId;
      }

      id = R.id.profile_action_choice_name_text_view;
      AppCompatTextView profileActionChoiceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileActionChoiceNameTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind receives a view that is not a
      // ConstraintLayout.
      return new HolderProfileActionBinding((ConstraintLayout) rootView,
          profileActionChoiceDescriptionTextView, profileActionChoiceIconImageView,
          profileActionChoiceNameTextView);
    }
    // getResourceName throws Resources.NotFoundException instead if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
