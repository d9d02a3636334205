/*
 * Exposes the single action from the notebook screen to the recipe screen as argument-free
 * navigation directions.
 */
package fr.elnobex.beaba.ui.view.home.notebook;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

/**
 * Static holder only; the private constructor blocks instances.
 */
public class MyNotebookFragmentDirections {
  private MyNotebookFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationNotebookToRecipe() {
    return new ActionOnlyNavDirections(R.id.action_navigation_notebook_to_recipe);
  }
}
