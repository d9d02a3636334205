/*
 * Binds a diet entry layout rooted at a ConstraintLayout to a description text view, an icon image
 * view and a name text view. The inflate overloads produce the tree and call bind, which finds the
 * three children by id in order and builds the binding only if all exist. Otherwise it throws a
 * NullPointerException naming the first missing id, so no partial binding is ever returned.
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

public final class HolderDietBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dietDescriptionTextView;

  @NonNull
  public final AppCompatImageView dietIconImageView;

  @NonNull
  public final AppCompatTextView dietNameTextView;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private HolderDietBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dietDescriptionTextView,
      @NonNull AppCompatImageView dietIconImageView,
      @NonNull AppCompatTextView dietNameTextView) {
    this.rootView = rootView;
    this.dietDescriptionTextView = dietDescriptionTextView;
    this.dietIconImageView = dietIconImageView;
    this.dietNameTextView = dietNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderDietBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent when attachToParent is true; the layout is inflated unattached and
   * added afterwards so the return value is its own root.
   */
  @NonNull
  public static HolderDietBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_diet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderDietBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose id is then reported.
    int id;
    missingId: {
      // The description is looked up first, so it is the id reported if it is missing along with
      // any other view.
      id = R.id.diet_description_text_view;
      AppCompatTextView dietDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (dietDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.diet_icon_image_view;
      AppCompatImageView dietIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (dietIconImageView == null) {
        break missingId;
      }

      id = R.id.diet_name_text_view;
      AppCompatTextView dietNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (dietNameTextView == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens after all lookups succeed and throws ClassCastException
      // for any other root type.
      return new HolderDietBinding((ConstraintLayout) rootView, dietDescriptionTextView,
          dietIconImageView, dietNameTextView);
    }
    // Reached only through a break; id still holds the failed lookup, which getResourceName turns
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
