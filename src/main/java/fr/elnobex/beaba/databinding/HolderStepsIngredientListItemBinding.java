/*
 * Exposes the steps ingredient row, a ConstraintLayout with a name text and a weight text, as a
 * typed binding. Either inflate overload produces the tree from
 * R.layout.holder_steps_ingredient_list_item and delegates to bind. bind finds both text views by
 * id and, if one is absent, fails with that view's resource name.
 */
package fr.elnobex.beaba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.beaba.R;

public final class HolderStepsIngredientListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child found by R.id.tv_holder_ingredient_name. HolderSearchIngredientListItemBinding has a
   * field of the same name that is its root instead.
   */
  @NonNull
  public final AppCompatTextView tvHolderIngredientName;

  @NonNull
  public final AppCompatTextView tvHolderIngredientWeight;

  private HolderStepsIngredientListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvHolderIngredientName,
      @NonNull AppCompatTextView tvHolderIngredientWeight) {
    this.rootView = rootView;
    this.tvHolderIngredientName = tvHolderIngredientName;
    this.tvHolderIngredientWeight = tvHolderIngredientWeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderStepsIngredientListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderStepsIngredientListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the row root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.holder_steps_ingredient_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderStepsIngredientListItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, used in the error below.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id just searched, and
    // only a full set of children reaches the return inside.
    missingId: {
      id = R.id.tv_holder_ingredient_name;
      AppCompatTextView tvHolderIngredientName = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderIngredientName == null) {
        break missingId;
      }

      // Checked after the name, so with both text views absent the name's id is the one reported.
      id = R.id.tv_holder_ingredient_weight;
      AppCompatTextView tvHolderIngredientWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderIngredientWeight == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both children were found.
      return new HolderStepsIngredientListItemBinding((ConstraintLayout) rootView,
          tvHolderIngredientName, tvHolderIngredientWeight);
    }
    // Turns the id into a readable name, such as one ending in id/tv_holder_ingredient_weight when
    // only the weight text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
