/*
 * Gives the two navigation actions available from the recipe steps screen as argument-free
 * directions for a NavController.
 */
package fr.elnobex.beaba.ui.view.creation.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class RecipeStepsFragmentDirections {
  private RecipeStepsFragmentDirections() {
  }

  /**
   * Each call returns a new object, so nothing is shared between navigations.
   */
  @NonNull
  public static NavDirections actionRecipeCreationStepFragmentToStepTypeFragment() {
    return new ActionOnlyNavDirections(R.id.action_recipeCreationStepFragment_to_stepTypeFragment);
  }

  @NonNull
  public static NavDirections actionRecipeCreationStepFragmentToStepDetailFragment() {
    return new ActionOnlyNavDirections(R.id.action_recipeCreationStepFragment_to_stepDetailFragment);
  }
}
