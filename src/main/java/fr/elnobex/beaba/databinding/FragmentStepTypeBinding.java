/*
 * Wraps the inflated step-type layout, whose root is a FrameLayout holding one RecyclerView, so
 * callers get typed, non-null references instead of searching by id. Both inflate overloads end in
 * bind. bind looks the list up by id and either builds the wrapper or throws NullPointerException
 * naming the absent id.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentStepTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView stepTypeRecyclerView;

  private FragmentStepTypeBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView stepTypeRecyclerView) {
    this.rootView = rootView;
    this.stepTypeRecyclerView = stepTypeRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, and attaching is done by hand below. If
    // attachToParent is true with a null parent, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_step_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.step_type_recycler_view;
      RecyclerView stepTypeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stepTypeRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a FrameLayout.
      return new FragmentStepTypeBinding((FrameLayout) rootView, stepTypeRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
