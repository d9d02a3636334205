/*
 * Exposes the action to the ingredient search destination from the ingredient screen, wrapped as
 * directions that carry no arguments.
 */
package fr.elnobex.beaba.ui.view.recipe.ingredient.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class IngredientFragmentDirections {
  private IngredientFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationSearchIngredient() {
    return new ActionOnlyNavDirections(R.id.action_navigation_search_ingredient);
  }
}
