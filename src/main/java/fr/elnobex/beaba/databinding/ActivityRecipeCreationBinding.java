package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * Binding for the recipe creation activity layout: the toolbar the creation fragments retitle and
 * the progress bar shown while saving.
 */
public final class ActivityRecipeCreationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar recipeCreationProgressBar;

  @NonNull
  public final Toolbar recipeCreationToolbar;

  /**
   * Private, so the progress bar and toolbar are set only after bind() has found both.
   */
  private ActivityRecipeCreationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar recipeCreationProgressBar, @NonNull Toolbar recipeCreationToolbar) {
    this.rootView = rootView;
    this.recipeCreationProgressBar = recipeCreationProgressBar;
    this.recipeCreationToolbar = recipeCreationToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind() always receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_recipe_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeCreationBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so leaving the labelled block reports the first missing view.
    int id;
    missingId: {
      // The progress bar is checked first, so it is the one named if both views are missing.
      id = R.id.recipe_creation_progress_bar;
      ProgressBar recipeCreationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (recipeCreationProgressBar == null) {
        break missingId;
      }

      id = R.id.recipe_creation_toolbar;
      Toolbar recipeCreationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (recipeCreationToolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityRecipeCreationBinding((ConstraintLayout) rootView,
          recipeCreationProgressBar, recipeCreationToolbar);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // One missing view is enough to fail; no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
