/*
 * Binds a list-item layout rooted at a ConstraintLayout to its three children: a reorder image
 * button and two text views for an ingredient's name and weight. Both inflate overloads build the
 * view tree and pass it to bind, which looks up each child by id before constructing the binding.
 * If any id is absent, bind throws a NullPointerException naming that id, so a returned binding
 * always has every field set.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderCreateIngredientListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton stepCategoryReorderButton;

  @NonNull
  public final AppCompatTextView tvHolderIngredientName;

  @NonNull
  public final AppCompatTextView tvHolderIngredientWeight;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private HolderCreateIngredientListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton stepCategoryReorderButton,
      @NonNull AppCompatTextView tvHolderIngredientName,
      @NonNull AppCompatTextView tvHolderIngredientWeight) {
    this.rootView = rootView;
    this.stepCategoryReorderButton = stepCategoryReorderButton;
    this.tvHolderIngredientName = tvHolderIngredientName;
    this.tvHolderIngredientWeight = tvHolderIngredientWeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderCreateIngredientListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The view is always inflated unattached
   * first, so the returned root is the item layout and not the parent.
   */
  @NonNull
  public static HolderCreateIngredientListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_create_ingredient_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderCreateIngredientListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose id is then reported.
    int id;
    missingId: {
      // Checked first, so if this id and a later one are both missing, this one is the one
      // reported.
      id = R.id.step_category_reorder_button;
      AppCompatImageButton stepCategoryReorderButton = ViewBindings.findChildViewById(rootView, id);
      if (stepCategoryReorderButton == null) {
        break missingId;
      }

      id = R.id.tv_holder_ingredient_name;
      AppCompatTextView tvHolderIngredientName = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderIngredientName == null) {
        break missingId;
      }

      id = R.id.tv_holder_ingredient_weight;
      AppCompatTextView tvHolderIngredientWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderIngredientWeight == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups pass; a root that is not a
      // ConstraintLayout then fails with ClassCastException.
      return new HolderCreateIngredientListItemBinding((ConstraintLayout) rootView,
          stepCategoryReorderButton, tvHolderIngredientName, tvHolderIngredientWeight);
    }
    // Runs only after a break, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
