/*
 * Binds the ingredient filter search layout, a FrameLayout root with one RecyclerView for results.
 * Both inflate overloads feed bind, and bind is the only route to the private constructor, so
 * every instance holds a list that was found.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class FragmentRecipeFilterIngredientSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recipeFilterSearchIngredientResult;

  private FragmentRecipeFilterIngredientSearchBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recipeFilterSearchIngredientResult) {
    this.rootView = rootView;
    this.recipeFilterSearchIngredientResult = recipeFilterSearchIngredientResult;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeFilterIngredientSearchBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout params get no container and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeFilterIngredientSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the FrameLayout root that bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_recipe_filter_ingredient_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeFilterIngredientSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recipe_filter_search_ingredient_result;
      // Searches beneath rootView; a null result sends control past the block with id still set to
      // this resource.
      RecyclerView recipeFilterSearchIngredientResult = ViewBindings.findChildViewById(rootView, id);
      if (recipeFilterSearchIngredientResult == null) {
        break missingId;
      }

      return new FragmentRecipeFilterIngredientSearchBinding((FrameLayout) rootView,
          recipeFilterSearchIngredientResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so no caller gets a holder with a null list.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
