/*
 * Binds the recipe creation step layout, a FrameLayout root holding a BeabaExtendedFab and a
 * RecyclerView. Callers obtain it through inflate or bind. bind checks the FAB first and the list
 * second, and builds the holder only when both exist.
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
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

public final class FragmentRecipeCreationStepBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as BeabaExtendedFab, so the view at creation_step_fab must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BeabaExtendedFab creationStepFab;

  @NonNull
  public final RecyclerView stepsRecyclerView;

  private FragmentRecipeCreationStepBinding(@NonNull FrameLayout rootView,
      @NonNull BeabaExtendedFab creationStepFab, @NonNull RecyclerView stepsRecyclerView) {
    this.rootView = rootView;
    this.creationStepFab = creationStepFab;
    this.stepsRecyclerView = stepsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeCreationStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeCreationStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from adding the view, so the returned view is the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_recipe_creation_step, parent, false);
    // Attaching on request requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeCreationStepBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.creation_step_fab;
      BeabaExtendedFab creationStepFab = ViewBindings.findChildViewById(rootView, id);
      if (creationStepFab == null) {
        break missingId;
      }

      // Reached only when the FAB was found; if both views are absent, the exception names
      // creation_step_fab.
      id = R.id.steps_recycler_view;
      RecyclerView stepsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stepsRecyclerView == null) {
        break missingId;
      }

      return new FragmentRecipeCreationStepBinding((FrameLayout) rootView, creationStepFab,
          stepsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
