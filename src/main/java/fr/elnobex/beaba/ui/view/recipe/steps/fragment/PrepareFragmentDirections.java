/*
 * Exposes the action to the steps ingredient search destination from the prepare screen, wrapped
 * as directions without arguments.
 */
package fr.elnobex.beaba.ui.view.recipe.steps.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class PrepareFragmentDirections {
  private PrepareFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationSearchStepsIngredient() {
    return new ActionOnlyNavDirections(R.id.action_navigation_search_steps_ingredient);
  }
}
