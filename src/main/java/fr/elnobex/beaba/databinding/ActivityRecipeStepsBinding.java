package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

/**
 * Binding for the recipe steps activity layout: the toolbar and the ingredient search field it
 * holds, shown only by the search fragment.
 */
public final class ActivityRecipeStepsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etSearchIngredientSteps;

  @NonNull
  public final Toolbar toolbarSteps;

  /**
   * Private, so the search field and toolbar are set only after bind() has found both.
   */
  private ActivityRecipeStepsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etSearchIngredientSteps, @NonNull Toolbar toolbarSteps) {
    this.rootView = rootView;
    this.etSearchIngredientSteps = etSearchIngredientSteps;
    this.toolbarSteps = toolbarSteps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecipeStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind() always receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_recipe_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeStepsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so leaving the labelled block reports the first missing view.
    int id;
    missingId: {
      // The search field is checked first, so it is the one named if both views are missing.
      id = R.id.et_search_ingredient_steps;
      AppCompatEditText etSearchIngredientSteps = ViewBindings.findChildViewById(rootView, id);
      if (etSearchIngredientSteps == null) {
        break missingId;
      }

      id = R.id.toolbar_steps;
      Toolbar toolbarSteps = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSteps == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityRecipeStepsBinding((ConstraintLayout) rootView, etSearchIngredientSteps,
          toolbarSteps);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // One missing view is enough to fail; no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
