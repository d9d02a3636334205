/*
 * Supplies the add and prepare actions from the steps type screen, each as a new directions object
 * with an action id and no arguments.
 */
package fr.elnobex.beaba.ui.view.recipe.steps.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class StepsTypeFragmentDirections {
  private StepsTypeFragmentDirections() {
  }

  /**
   * Shares its action id with the StepsListFragmentDirections method of the same name.
   */
  @NonNull
  public static NavDirections actionNavigationStepsTypeAdd() {
    return new ActionOnlyNavDirections(R.id.action_navigation_steps_type_add);
  }

  @NonNull
  public static NavDirections actionNavigationStepsTypePrepare() {
    return new ActionOnlyNavDirections(R.id.action_navigation_steps_type_prepare);
  }
}
