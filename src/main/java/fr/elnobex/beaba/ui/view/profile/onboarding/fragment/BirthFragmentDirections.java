/*
 * Holds the onboarding step from the birth screen to the diet screen as one argument-free
 * navigation action.
 */
package fr.elnobex.beaba.ui.view.profile.onboarding.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class BirthFragmentDirections {
  private BirthFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBirthFragmentToDietFragment() {
    return new ActionOnlyNavDirections(R.id.action_birthFragment_to_dietFragment);
  }
}
