/*
 * Binds the layout fragment_steps_type, a ConstraintLayout root around a single RecyclerView
 * exposed as rvStepsType. Both inflate paths lead into bind. bind either returns the wrapper or
 * throws NullPointerException naming the missing list id.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentStepsTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvStepsType;

  private FragmentStepsTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvStepsType) {
    this.rootView = rootView;
    this.rvStepsType = rvStepsType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepsTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the addView call below decides attachment. Layout params
    // still come from the parent when one is given.
    View root = inflater.inflate(R.layout.fragment_steps_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepsTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_steps_type;
      // findChildViewById searches only below rootView, so the list must be a descendant, not the
      // root itself.
      RecyclerView rvStepsType = ViewBindings.findChildViewById(rootView, id);
      if (rvStepsType == null) {
        break missingId;
      }

      // A ClassCastException results if the root is not a ConstraintLayout.
      return new FragmentStepsTypeBinding((ConstraintLayout) rootView, rvStepsType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
