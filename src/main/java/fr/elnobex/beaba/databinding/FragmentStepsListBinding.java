/*
 * Binds the layout fragment_steps_list, whose ConstraintLayout root holds a BeabaExtendedFab and a
 * RecyclerView. inflate builds the tree and hands it to bind. bind resolves the children in a
 * fixed order and throws NullPointerException naming the first id it cannot find.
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
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

public final class FragmentStepsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BeabaExtendedFab addStepsExtendedFab;

  @NonNull
  public final ConstraintLayout clSteps;

  @NonNull
  public final RecyclerView rvSteps;

  private FragmentStepsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BeabaExtendedFab addStepsExtendedFab, @NonNull ConstraintLayout clSteps,
      @NonNull RecyclerView rvSteps) {
    this.rootView = rootView;
    this.addStepsExtendedFab = addStepsExtendedFab;
    this.clSteps = clSteps;
    this.rvSteps = rvSteps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built for the root, and it comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_steps_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_steps_extended_fab;
      BeabaExtendedFab addStepsExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (addStepsExtendedFab == null) {
        break missingId;
      }

      // clSteps is the root itself. The child search only walks views below rootView, so this view
      // is taken by cast rather than by id.
      ConstraintLayout clSteps = (ConstraintLayout) rootView;

      id = R.id.rv_steps;
      RecyclerView rvSteps = ViewBindings.findChildViewById(rootView, id);
      if (rvSteps == null) {
        break missingId;
      }

      // rootView and clSteps refer to the same object, so both fields expose one ConstraintLayout.
      return new FragmentStepsListBinding((ConstraintLayout) rootView, addStepsExtendedFab, clSteps,
          rvSteps);
    }
    // id still holds the lookup that failed. For example, if the button was found but the list was
    // not, the message carries a name of the form package:id/rv_steps.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
