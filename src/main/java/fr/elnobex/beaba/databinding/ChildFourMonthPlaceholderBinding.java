/*
 * Binds the four-month placeholder layout, a ConstraintLayout root holding a title text and a
 * description text. The inflate overloads build the view tree and pass it to bind, which fetches
 * both texts by id and throws naming the first absent one. A returned object therefore always has
 * non-null fields.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class ChildFourMonthPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child lookup: bind fills it with the root view itself.
   */
  @NonNull
  public final ConstraintLayout clChildFourMonthPlaceholder;

  @NonNull
  public final AppCompatTextView tvPlaceholderDescription;

  @NonNull
  public final AppCompatTextView tvPlaceholderTitle;

  private ChildFourMonthPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clChildFourMonthPlaceholder,
      @NonNull AppCompatTextView tvPlaceholderDescription,
      @NonNull AppCompatTextView tvPlaceholderTitle) {
    this.rootView = rootView;
    this.clChildFourMonthPlaceholder = clChildFourMonthPlaceholder;
    this.tvPlaceholderDescription = tvPlaceholderDescription;
    this.tvPlaceholderTitle = tvPlaceholderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildFourMonthPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent with no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildFourMonthPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_four_month_placeholder, parent, false);
    // parent must be non-null here, since it receives the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildFourMonthPlaceholderBinding bind(@NonNull View rootView) {
    // Leaving the labelled block reports the id of the first missing view.
    int id;
    missingId: {
      // Cast before the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before any id is checked.
      ConstraintLayout clChildFourMonthPlaceholder = (ConstraintLayout) rootView;

      // The description is checked first; with both texts missing, the message names
      // tv_placeholder_description.
      id = R.id.tv_placeholder_description;
      AppCompatTextView tvPlaceholderDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderDescription == null) {
        break missingId;
      }

      id = R.id.tv_placeholder_title;
      AppCompatTextView tvPlaceholderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderTitle == null) {
        break missingId;
      }

      return new ChildFourMonthPlaceholderBinding((ConstraintLayout) rootView,
          clChildFourMonthPlaceholder, tvPlaceholderDescription, tvPlaceholderTitle);
    }
    // id is the one that failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
