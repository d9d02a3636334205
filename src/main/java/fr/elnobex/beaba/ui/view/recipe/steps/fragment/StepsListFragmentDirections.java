/*
 * Supplies two argument-free navigation actions from the steps list screen, one for the steps type
 * action and one for the steps type add action.
 */
package fr.elnobex.beaba.ui.view.recipe.steps.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class StepsListFragmentDirections {
  private StepsListFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationStepsType() {
    return new ActionOnlyNavDirections(R.id.action_navigation_steps_type);
  }

  /**
   * Returns the same action id as the method of the same name in StepsTypeFragmentDirections.
   */
  @NonNull
  public static NavDirections actionNavigationStepsTypeAdd() {
    return new ActionOnlyNavDirections(R.id.action_navigation_steps_type_add);
  }
}
