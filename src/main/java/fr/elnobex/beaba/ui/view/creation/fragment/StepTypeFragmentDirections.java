/*
 * Wraps the single action from the step type screen to the step detail screen as argument-free
 * navigation directions.
 */
package fr.elnobex.beaba.ui.view.creation.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class StepTypeFragmentDirections {
  private StepTypeFragmentDirections() {
  }

  /**
   * Builds a new instance on each call.
   */
  @NonNull
  public static NavDirections actionStepTypeFragmentToStepDetailFragment() {
    return new ActionOnlyNavDirections(R.id.action_stepTypeFragment_to_stepDetailFragment);
  }
}
