/*
 * Supplies the two actions leaving the today screen, one to the recipe list and one to the menu,
 * each as a new argument-free ActionOnlyNavDirections.
 */
package fr.elnobex.beaba.ui.view.home.today;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class TodayFragmentDirections {
  private TodayFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationTodayToRecipeList() {
    return new ActionOnlyNavDirections(R.id.action_navigation_today_to_recipe_list);
  }

  /**
   * The result depends only on the action id resource.
   */
  @NonNull
  public static NavDirections actionNavigationTodayToMenu() {
    return new ActionOnlyNavDirections(R.id.action_navigation_today_to_menu);
  }
}
