/*
 * Wraps a layout that has no looked-up children, so the binding holds only its ConstraintLayout
 * root. bind performs no child searches and succeeds for any non-null ConstraintLayout. inflate
 * builds the tree, attaches it only on request, then calls bind.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.beaba.R;

public final class HolderFilterSmartBabycookFalseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HolderFilterSmartBabycookFalseBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderFilterSmartBabycookFalseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderFilterSmartBabycookFalseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_filter_smart_babycook_false, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderFilterSmartBabycookFalseBinding bind(@NonNull View rootView) {
    // The explicit test is needed because casting null succeeds in Java, which would otherwise
    // produce a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HolderFilterSmartBabycookFalseBinding((ConstraintLayout) rootView);
  }
}
