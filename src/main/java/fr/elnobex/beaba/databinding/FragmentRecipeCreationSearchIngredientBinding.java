/*
 * Binds the ingredient search result layout, a FrameLayout root with one required RecyclerView.
 * Both inflate overloads lead to bind, which makes a single lookup and either builds the holder or
 * throws with the resource name of the missing list.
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

public final class FragmentRecipeCreationSearchIngredientBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recipeCreationSearchIngredientResult;

  private FragmentRecipeCreationSearchIngredientBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recipeCreationSearchIngredientResult) {
    this.rootView = rootView;
    this.recipeCreationSearchIngredientResult = recipeCreationSearchIngredientResult;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeCreationSearchIngredientBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent without attaching; the caller must add the returned root
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeCreationSearchIngredientBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attachToRoot false keeps the returned
    // view the FrameLayout that bind casts.
    View root = inflater.inflate(R.layout.fragment_recipe_creation_search_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeCreationSearchIngredientBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recipe_creation_search_ingredient_result;
      // With only one required child, any exit from this block means
      // recipe_creation_search_ingredient_result was not found.
      RecyclerView recipeCreationSearchIngredientResult = ViewBindings.findChildViewById(rootView, id);
      if (recipeCreationSearchIngredientResult == null) {
        break missingId;
      }

      // A root of any class other than FrameLayout throws ClassCastException here.
      return new FragmentRecipeCreationSearchIngredientBinding((FrameLayout) rootView,
          recipeCreationSearchIngredientResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
