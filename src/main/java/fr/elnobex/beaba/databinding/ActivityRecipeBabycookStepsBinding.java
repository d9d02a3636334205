package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * Binding for the smart Babycook steps activity layout: the toolbar with the recipe title and the
 * list of steps.
 */
public final class ActivityRecipeBabycookStepsBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot(), typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView babycookStepsRecyclerView;

  @NonNull
  public final Toolbar toolbarBabycookSteps;

  @NonNull
  public final AppCompatTextView tvBabycookStepsTitle;

  /**
   * Private, so the three views are set only once bind() has found every one of them.
   */
  private ActivityRecipeBabycookStepsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView babycookStepsRecyclerView, @NonNull Toolbar toolbarBabycookSteps,
      @NonNull AppCompatTextView tvBabycookStepsTitle) {
    this.rootView = rootView;
    this.babycookStepsRecyclerView = babycookStepsRecyclerView;
    this.toolbarBabycookSteps = toolbarBabycookSteps;
    this.tvBabycookStepsTitle = tvBabycookStepsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeBabycookStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeBabycookStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind() always receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_recipe_babycook_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeBabycookStepsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so leaving the labelled block reports the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the recycler view is
      // named.
      id = R.id.babycook_steps_recycler_view;
      RecyclerView babycookStepsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (babycookStepsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_babycook_steps;
      Toolbar toolbarBabycookSteps = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBabycookSteps == null) {
        break missingId;
      }

      id = R.id.tv_babycook_steps_title;
      AppCompatTextView tvBabycookStepsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBabycookStepsTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityRecipeBabycookStepsBinding((ConstraintLayout) rootView,
          babycookStepsRecyclerView, toolbarBabycookSteps, tvBabycookStepsTitle);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // One missing view is enough to fail; no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
