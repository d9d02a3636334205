/*
 * Wraps the inflated ingredient layout, a ConstraintLayout root with an extended action button and
 * a RecyclerView, in typed final fields so callers skip repeated id lookups. Both inflate
 * overloads end in bind, which resolves each required child by id and builds the instance, or
 * throws naming the first id it could not find.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;
import fr.elnobex.beaba.ui.component.custom.BeabaExtendedFab;

public final class FragmentIngredientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BeabaExtendedFab addIngredientExtendedFab;

  @NonNull
  public final ConstraintLayout clIngredient;

  @NonNull
  public final RecyclerView rvAddIngredients;

  private FragmentIngredientBinding(@NonNull ConstraintLayout rootView,
      @NonNull BeabaExtendedFab addIngredientExtendedFab, @NonNull ConstraintLayout clIngredient,
      @NonNull RecyclerView rvAddIngredients) {
    this.rootView = rootView;
    this.addIngredientExtendedFab = addIngredientExtendedFab;
    this.clIngredient = clIngredient;
    this.rvAddIngredients = rvAddIngredients;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only supplies layout parameters.
    // Attaching happens separately below, which requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIngredientBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so breaking out of this block leaves id at the first
    // missing view; the code after the block turns that id into a resource name for the exception.
    missingId: {
      id = R.id.add_ingredient_extended_fab;
      BeabaExtendedFab addIngredientExtendedFab = ViewBindings.findChildViewById(rootView, id);
      if (addIngredientExtendedFab == null) {
        break missingId;
      }

      // The root itself serves as clIngredient rather than being looked up; the cast throws
      // ClassCastException if the given view is not a ConstraintLayout.
      ConstraintLayout clIngredient = (ConstraintLayout) rootView;

      id = R.id.rv_add_ingredients;
      RecyclerView rvAddIngredients = ViewBindings.findChildViewById(rootView, id);
      if (rvAddIngredients == null) {
        break missingId;
      }

      return new FragmentIngredientBinding((ConstraintLayout) rootView, addIngredientExtendedFab,
          clIngredient, rvAddIngredients);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
