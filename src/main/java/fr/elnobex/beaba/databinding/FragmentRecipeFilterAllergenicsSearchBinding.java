/*
 * Binds the allergen filter search layout, a FrameLayout root with one RecyclerView. inflate and
 * bind both end in a single id lookup that yields a complete holder or throws NullPointerException
 * naming rv_filter_allergenics.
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

public final class FragmentRecipeFilterAllergenicsSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once in the private constructor after bind confirmed the view exists, so it is never null
   * for the holder's lifetime.
   */
  @NonNull
  public final RecyclerView rvFilterAllergenics;

  private FragmentRecipeFilterAllergenicsSearchBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvFilterAllergenics) {
    this.rootView = rootView;
    this.rvFilterAllergenics = rvFilterAllergenics;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeFilterAllergenicsSearchBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeFilterAllergenicsSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root comes back rather than the parent; attaching happens
    // just below if requested.
    View root = inflater.inflate(R.layout.fragment_recipe_filter_allergenics_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeFilterAllergenicsSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_filter_allergenics;
      RecyclerView rvFilterAllergenics = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterAllergenics == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other class fails the cast with ClassCastException.
      return new FragmentRecipeFilterAllergenicsSearchBinding((FrameLayout) rootView,
          rvFilterAllergenics);
    }
    // getResourceName converts the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
