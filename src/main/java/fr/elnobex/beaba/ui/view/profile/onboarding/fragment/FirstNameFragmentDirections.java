/*
 * Holds the onboarding step from the first name screen to the birth screen as a single navigation
 * action with no arguments.
 */
package fr.elnobex.beaba.ui.view.profile.onboarding.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class FirstNameFragmentDirections {
  private FirstNameFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFirstNameFragmentToBirthFragment() {
    return new ActionOnlyNavDirections(R.id.action_firstNameFragment_to_birthFragment);
  }
}
