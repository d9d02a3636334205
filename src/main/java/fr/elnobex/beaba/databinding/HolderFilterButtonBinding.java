/*
 * Binds a layout whose root is a BeabaExtendedFab with no child references. Bind only null-checks
 * and casts the root, and getRoot returns it.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

public final class HolderFilterButtonBinding implements ViewBinding {
  @NonNull
  private final BeabaExtendedFab rootView;

  private HolderFilterButtonBinding(@NonNull BeabaExtendedFab rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BeabaExtendedFab getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderFilterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static HolderFilterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_filter_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderFilterButtonBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this explicit check is what stops a binding being
    // built with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the inflated root is not a BeabaExtendedFab.
    return new HolderFilterButtonBinding((BeabaExtendedFab) rootView);
  }
}
