/*
 * Gives the action out of the offline step-by-step screen as argument-free navigation directions
 * created anew on each call.
 */
package fr.elnobex.beaba.ui.view.stepbystep.offline.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class StepByStepFragmentDirections {
  private StepByStepFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavOfflineStepByStep() {
    return new ActionOnlyNavDirections(R.id.action_nav_offline_step_by_step);
  }
}
