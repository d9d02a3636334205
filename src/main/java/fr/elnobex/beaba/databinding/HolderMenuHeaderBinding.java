/*
 * Binds a ConstraintLayout-rooted meal header that holds a name text view and an image button, and
 * exposes both as final fields. inflate builds the view tree and passes it to bind. bind finds the
 * text view and then the button, and throws an exception naming the first id it cannot find. A
 * returned instance thus always holds both views non-null.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView mealNameTextView;

  @NonNull
  public final AppCompatImageButton mealRefreshButton;

  private HolderMenuHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView mealNameTextView,
      @NonNull AppCompatImageButton mealRefreshButton) {
    this.rootView = rootView;
    this.mealNameTextView = mealNameTextView;
    this.mealRefreshButton = mealRefreshButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so only its layout params apply; the explicit addView
    // attaches, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderMenuHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so the shared error path reports the first failure; if
    // the text view is found but meal_refresh_button is not, id ends as the button's id.
    missingId: {
      id = R.id.meal_name_text_view;
      AppCompatTextView mealNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (mealNameTextView == null) {
        break missingId;
      }

      id = R.id.meal_refresh_button;
      AppCompatImageButton mealRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (mealRefreshButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a root that is not a
      // ConstraintLayout.
      return new HolderMenuHeaderBinding((ConstraintLayout) rootView, mealNameTextView,
          mealRefreshButton);
    }
    // Resolves the failing id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
