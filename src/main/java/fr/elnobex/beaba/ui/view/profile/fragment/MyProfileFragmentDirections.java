/*
 * Provides three argument-free navigation actions from the profile screen, toward the children,
 * equipment and user details screens, each as a new ActionOnlyNavDirections.
 */
package fr.elnobex.beaba.ui.view.profile.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class MyProfileFragmentDirections {
  private MyProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionMyProfileFragmentToMyChildrenFragment() {
    return new ActionOnlyNavDirections(R.id.action_myProfileFragment_to_myChildrenFragment);
  }

  /**
   * Uses the action id whose name begins with the menus destination, although the method is
   * declared for the profile screen.
   */
  @NonNull
  public static NavDirections actionNavigationMenusToNavigationEquipment() {
    return new ActionOnlyNavDirections(R.id.action_navigation_menus_to_navigation_equipment);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationUserDetails() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_user_details);
  }
}
