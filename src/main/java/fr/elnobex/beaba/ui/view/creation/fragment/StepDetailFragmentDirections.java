/*
 * Provides the two navigation actions out of the step detail screen, to the recipe creation step
 * screen or to the ingredient search screen, with no arguments attached.
 */
package fr.elnobex.beaba.ui.view.creation.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class StepDetailFragmentDirections {
  private StepDetailFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionStepDetailFragmentToRecipeCreationStepFragment() {
    return new ActionOnlyNavDirections(R.id.action_stepDetailFragment_to_recipeCreationStepFragment);
  }

  /**
   * The returned directions carry an empty bundle, so the destination receives no arguments from
   * this object.
   */
  @NonNull
  public static NavDirections actionStepDetailFragmentToRecipeCreationSearchIngredientFragment() {
    return new ActionOnlyNavDirections(R.id.action_stepDetailFragment_to_recipeCreationSearchIngredientFragment);
  }
}
