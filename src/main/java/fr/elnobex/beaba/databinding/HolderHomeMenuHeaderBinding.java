/*
 * Binds a ConstraintLayout-rooted header layout that holds a button and a meal-name text view, and
 * exposes both as final fields. inflate builds the tree, attaches it only on request, and passes
 * it to bind. bind finds the button first and then the text view, and throws an exception naming
 * the first id it cannot find. An instance therefore always carries both views.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderHomeMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btModifier;

  @NonNull
  public final AppCompatTextView mealNameTextView;

  private HolderHomeMenuHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btModifier, @NonNull AppCompatTextView mealNameTextView) {
    this.rootView = rootView;
    this.btModifier = btModifier;
    this.mealNameTextView = mealNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderHomeMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderHomeMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the inflated root the parent's layout params without
    // adding it; the addView below adds it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.holder_home_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderHomeMenuHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before every search, a break reports the first view that is absent;
    // if both are missing, only bt_modifier is named.
    missingId: {
      id = R.id.bt_modifier;
      AppCompatButton btModifier = ViewBindings.findChildViewById(rootView, id);
      if (btModifier == null) {
        break missingId;
      }

      id = R.id.meal_name_text_view;
      AppCompatTextView mealNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (mealNameTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is given a view other than a
      // ConstraintLayout.
      return new HolderHomeMenuHeaderBinding((ConstraintLayout) rootView, btModifier,
          mealNameTextView);
    }
    // getResourceName gives the readable name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
