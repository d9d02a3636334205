/*
 * Holds the onboarding step from the diet screen to the allergies screen as one argument-free
 * navigation action built on each call.
 */
package fr.elnobex.beaba.ui.view.profile.onboarding.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class DietFragmentDirections {
  private DietFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDietFragmentToAllergiesFragment() {
    return new ActionOnlyNavDirections(R.id.action_dietFragment_to_allergiesFragment);
  }
}
