/*
 * Binds a layout whose root is itself an AppCompatTextView and which exposes no child views;
 * getRoot returns that text view. Bind does no id lookups, only a null check and a cast, and the
 * inflate overloads feed it the inflated root.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;

public final class HolderFilterAutocompleteSearchBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private HolderFilterAutocompleteSearchBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderFilterAutocompleteSearchBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static HolderFilterAutocompleteSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_filter_autocomplete_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderFilterAutocompleteSearchBinding bind(@NonNull View rootView) {
    // With no lookups, nothing else would touch the root before the cast, and casting null
    // succeeds in Java; this check makes a null root fail right away instead of giving a binding
    // whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not an AppCompatTextView.
    return new HolderFilterAutocompleteSearchBinding((AppCompatTextView) rootView);
  }
}
