/*
 * Gives the action that leaves the offline step-by-step end screen, named for success, as
 * argument-free navigation directions.
 */
package fr.elnobex.beaba.ui.view.stepbystep.offline.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class StepByStepEndFragmentDirections {
  private StepByStepEndFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavOfflineStepByStepSuccess() {
    return new ActionOnlyNavDirections(R.id.action_nav_offline_step_by_step_success);
  }
}
