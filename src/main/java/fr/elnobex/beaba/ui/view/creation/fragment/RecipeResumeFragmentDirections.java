/*
 * Supplies the navigation actions that leave the recipe resume screen, each wrapped in a new
 * ActionOnlyNavDirections holding an action id and an empty argument bundle.
 */
package fr.elnobex.beaba.ui.view.creation.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class RecipeResumeFragmentDirections {
  /**
   * Private so no instance exists; callers use the static factories.
   */
  private RecipeResumeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionRecipeCreationResumeToStepTypeFragment() {
    return new ActionOnlyNavDirections(R.id.action_recipeCreationResume_to_stepTypeFragment);
  }

  @NonNull
  public static NavDirections actionRecipeCreationResumeToRecipeCreationStepFragment() {
    return new ActionOnlyNavDirections(R.id.action_recipeCreationResume_to_recipeCreationStepFragment);
  }
}
