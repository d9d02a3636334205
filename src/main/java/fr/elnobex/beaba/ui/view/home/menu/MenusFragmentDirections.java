/*
 * Exposes the one navigation action from the menus screen to the recipe replacement screen, as
 * directions holding an action id and no arguments.
 */
package fr.elnobex.beaba.ui.view.home.menu;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class MenusFragmentDirections {
  private MenusFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationMenusToRecipeReplacementFragment() {
    return new ActionOnlyNavDirections(R.id.action_navigation_menus_to_recipeReplacementFragment);
  }
}
